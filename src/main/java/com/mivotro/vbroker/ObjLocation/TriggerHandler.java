package com.mivotro.vbroker.ObjLocation;

public interface TriggerHandler extends TriggerHandlerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
