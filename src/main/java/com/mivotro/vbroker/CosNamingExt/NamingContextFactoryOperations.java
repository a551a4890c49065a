package com.mivotro.vbroker.CosNamingExt;

/**
 * Operations of the NamingContextFactory interface, the name server's own object.
 */
public interface NamingContextFactoryOperations
{
	public org.omg.CosNaming.NamingContextExt create_context();

	public void shutdown();

	public ClusterManager get_cluster_manager();

	/**
	 * The skeleton reads ctx_path and ctx_id as plain CDR strings before calling these.
	 */
	public void remove_stale_contexts(String ctx_path);

	public org.omg.CosNaming.NamingContext[] list_all_roots(String ctx_id);
}
