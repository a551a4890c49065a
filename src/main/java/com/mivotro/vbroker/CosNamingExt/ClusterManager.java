package com.mivotro.vbroker.CosNamingExt;

/**
 * Object reference type of the CosNamingExt::ClusterManager interface.
 */
public interface ClusterManager extends ClusterManagerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
