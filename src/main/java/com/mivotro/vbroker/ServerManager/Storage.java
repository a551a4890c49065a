package com.mivotro.vbroker.ServerManager;

public interface Storage extends StorageOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
