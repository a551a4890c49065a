package com.mivotro.vbroker.ServerManager;

public interface Container extends ContainerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
