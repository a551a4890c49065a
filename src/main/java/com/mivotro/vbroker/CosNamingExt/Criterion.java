package com.mivotro.vbroker.CosNamingExt;

/**
 * Local selection rule of a cluster: picks the member that Cluster.select hands out.
 */
public interface Criterion
{
	/**
	 * Throws Empty when there is no member to hand out.
	 */
	public org.omg.CORBA.Object select() throws Empty;

	public void cluster_changed();
}
