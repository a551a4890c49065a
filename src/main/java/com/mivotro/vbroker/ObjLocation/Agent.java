/*
 * Combines Agent operations with CORBA object and IDL entity typing.
 */
package com.mivotro.vbroker.ObjLocation;

public interface Agent extends AgentOperations, com.mivotro.vbroker.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
