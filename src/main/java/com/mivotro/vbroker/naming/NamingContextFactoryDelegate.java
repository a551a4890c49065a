package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;

import java.util.Vector;

import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;

/**
 * A backing store of the name server: makes, finds and removes its contexts and clusters. The
 * BaseFactory hands the factory operations to it.
 */
public interface NamingContextFactoryDelegate
{
  public void setBaseFactory(BaseFactory bf);

  public void registerActivator(POA poa, BaseFactory bf);

  public void registerActivatorForCluster(POA poa, BaseFactory bf);

  public NamingContextDelegate getNSRootContext();

  public NamingContextDelegate createNSRootContext();

  /**
   * Finds the context with the given object id; raises NotFound when the store has none.
   */
  public NamingContextDelegate getEntry(byte[] id) throws NotFound, CannotProceed;

  /**
   * Raises CannotProceed when the store cannot give out a new index.
   */
  public String getIndexForContext() throws CannotProceed;

  public String getIndexForCluster() throws CannotProceed;

  public void storeCriterion(String clusterOID, int criterionType) throws CannotProceed;

  public Cluster[] getClusters(POA poa);

  /**
   * Returns a raw Vector; each store decides what its elements are.
   */
  public Vector remove_stale_contexts();

  public String[] list_all_roots();

  public void shutdown();
}
