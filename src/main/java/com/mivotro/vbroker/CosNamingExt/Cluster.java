package com.mivotro.vbroker.CosNamingExt;

/**
 * Object reference type of the CosNamingExt::Cluster interface.
 */
public interface Cluster extends ClusterOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
