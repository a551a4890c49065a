/*
 * Remote callback type combining trigger handler operations with CORBA object typing.
 */
package com.mivotro.vbroker.ObjLocation;

public interface TriggerHandler extends TriggerHandlerOperations, com.mivotro.vbroker.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
