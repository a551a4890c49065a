/*
 * Combines the daemon's operations with the CORBA object and IDL entity types.
 */
package com.mivotro.vbroker.Activation;

public interface OAD extends OADOperations, com.mivotro.vbroker.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
