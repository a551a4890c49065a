/*
 * Provides the servant activator for cluster objects kept in the in-memory naming store. For a
 * requested object id it fetches the context delegate from the in-memory factory and builds a
 * ClusterImpl servant around it, with the outer factory attached. Lookup or construction failures
 * surface as OBJECT_NOT_EXIST, and etherealize only logs.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.PortableServer.ServantActivatorPOA;

public class InMemoryDBClusterActivator extends ServantActivatorPOA {

  InMemoryDBFactory innerFact;
  BaseFactory outerFact;

  /**
   * Constructed by InMemoryDBFactory.registerActivatorForCluster, which passes itself as the first
   * argument.
   */
  InMemoryDBClusterActivator(InMemoryDBFactory factory, BaseFactory bFactory) {

    innerFact = factory;
    outerFact = bFactory;
  } 

  public org.omg.PortableServer.Servant incarnate(byte[] oid,
    org.omg.PortableServer.POA poa)
    throws org.omg.PortableServer.ForwardRequest {

    org.omg.PortableServer.Servant servant = null;
    // Unlike the context activator, the servant is named by the bare oid text with no factory
    // prefix; cluster oids are the decimal indexes that getClusters turns into references, so oid
    // "9" gives the name "9".
    String outerName = new String(oid);
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	LOG._logger.debug("InMemoryDBClusterActivator.incarnate: name = " + outerName);
    }
   
    try
      {
        servant = new ClusterImpl(outerName,innerFact.getEntry(oid), outerFact);
      }
      catch (Exception ex)
        {
	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug(" Warning : InMemoryDB Cluster incarnation failed for : " +
                    new String(oid));
	    }
          throw new org.omg.CORBA.OBJECT_NOT_EXIST();
        }

    return servant;
  }
  
  public void etherealize(byte[] oid, org.omg.PortableServer.POA poa,
      org.omg.PortableServer.Servant serv, 
                                boolean cleanup_in_progress,
                                boolean remaining_activations) {

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	LOG._logger.debug("InMemoryDBClusterActivator.etherealizing: oid = " + oid);
    }
  }
}
