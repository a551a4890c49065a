/*
 * Declares the CORBA object type of the repository's admin interface.
 */
package com.mivotro.vbroker.ir;

public interface IRAdmin extends IRAdminOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
