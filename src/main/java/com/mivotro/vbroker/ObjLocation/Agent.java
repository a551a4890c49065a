package com.mivotro.vbroker.ObjLocation;

public interface Agent extends AgentOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
