/*
 * Creates a cluster servant on demand when the POA receives a request for an object id that has no
 * servant. The id bytes are decoded to text and appended to the outer factory's name to form the
 * servant name. The inner factory looks up the stored entry for that id, and the name, entry and
 * outer factory together construct a ClusterImpl that the POA then activates.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class DxClusterActivator extends ServantActivatorPOA {

  DxFactory    innerFact;
  
  BaseFactory  outerFact;

  DxClusterActivator  ( DxFactory fact, BaseFactory oFact ) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxClusterActivator.DxClusterActivator(): constructor invoked");
    }
    innerFact = fact;
    outerFact = oFact;
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxClusterActivator.DxClusterActivator(): leaving method");
    }
  }


  public Servant incarnate ( byte[] oRef, POA poa )
      throws ForwardRequest {

    // For example, an outer factory named "clusters" and id text "c7" give "clusters/c7". The
    // bytes are decoded with the platform default charset.
    String name = outerFact.name() + "/" + new String ( oRef );
    String critName = outerFact.name() + "_crit/" + new String (oRef);
 
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxClusterActivator.incarnate(..): name is " + name);
    }
    ClusterImpl clusterImpl = null;

    // Any exception from the lookup or from the ClusterImpl constructor is logged at error level.
    // It is then turned into OBJECT_NOT_EXIST for the requesting client.
    try {
      clusterImpl = new ClusterImpl(name, innerFact.getEntry(oRef), outerFact);
    }
    catch ( Exception e ) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
        LOG._logger.err(null, " Warning : Dx Cluster incarnation failed for : " + new String(oRef));
      }
      throw new OBJECT_NOT_EXIST();
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxClusterActivator.incarnate(): leaving method");
    }
    return clusterImpl;
  }


  public void etherealize ( byte[] oRef, POA poa, Servant servant, boolean c, boolean r) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxClusterActivator.incarnate(..): oid is " + oRef + "\n");
    }
  }

}
