package com.mivotro.vbroker.CosNamingExt;

/**
 * Operations of the ClusterManager interface: creates clusters and finds those bound in a context.
 */
public interface ClusterManagerOperations
{
	public Cluster create_cluster(String cluster_name);

	/**
	 * Looks up n in the given context. The naming exceptions are those of that lookup.
	 */
	public Cluster find_cluster(org.omg.CosNaming.NamingContext context, org.omg.CosNaming.NameComponent[] n) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, ClusterNotFound;

	/**
	 * Same as find_cluster, but with the name in its string form.
	 */
	public Cluster find_cluster_str(org.omg.CosNaming.NamingContext context, String n_str) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, ClusterNotFound;

	public Cluster[] clusters();
}
