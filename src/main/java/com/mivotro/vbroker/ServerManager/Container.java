/*
 * CORBA object type for a container, joining its operations with object-reference behaviour.
 */
package com.mivotro.vbroker.ServerManager;

public interface Container extends ContainerOperations, com.mivotro.vbroker.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
