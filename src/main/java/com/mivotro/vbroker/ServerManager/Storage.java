/*
 * CORBA object type for a property store, joining its operations with object-reference behaviour.
 */
package com.mivotro.vbroker.ServerManager;

public interface Storage extends StorageOperations, com.mivotro.vbroker.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
