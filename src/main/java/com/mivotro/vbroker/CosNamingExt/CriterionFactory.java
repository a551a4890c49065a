package com.mivotro.vbroker.CosNamingExt;

/**
 * Local factory that makes the criterion of a cluster.
 */
public interface CriterionFactory
{
	/**
	 * Called with the cluster that the new criterion will select for.
	 */
	public Criterion create(Cluster cluster);
}
