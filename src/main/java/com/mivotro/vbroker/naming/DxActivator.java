/*
 * Builds a naming-context servant on demand when the POA receives a request for an object id that
 * has no active servant. The id bytes are turned into a path under the outer factory's name. The
 * inner factory supplies the stored entry for that id, and both are handed to a
 * NamingContextExtWrapper. The two factories are fixed at construction and shared by every
 * incarnation.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class DxActivator extends ServantActivatorPOA {

  DxFactory    innerFact;
  BaseFactory  outerFact;
  /**
   * Static, so it counts incarnate calls across all activator instances, not per instance.
   */
  static int   count    = 0;

  DxActivator  ( DxFactory fact, BaseFactory oFact ) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxActivator.DxActivator(): constructor");
    }
    innerFact = fact;
    outerFact = oFact;
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxActivator.DxActivator(): leaving method");
    }
  }


  public Servant incarnate ( byte[] oRef, POA poa )
      throws ForwardRequest {

    count++;
    // For example, an outer factory named "root" and id bytes reading "a1" give "root/a1". The
    // bytes are decoded with the platform default charset.
    String name = outerFact.name() + "/" + new String ( oRef );
 
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxActivator.incarnate(..): called " + count + " times ");
      LOG._logger.debug("DxActivator.incarnate(..): name is " + name);
    }
    NamingContextExtWrapper servantNCE;
    try {
      servantNCE = new NamingContextExtWrapper(name, innerFact.getEntry(oRef), outerFact);
    }
    catch ( Exception e ) {
      // Any exception from the entry lookup or the wrapper constructor reaches the client as
      // OBJECT_NOT_EXIST. Only the id is printed to standard error, not the cause.
      System.err.println( "" + " Warning : Dx incarnation failed for : " + new String ( oRef ) );
      throw new OBJECT_NOT_EXIST();
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxActivator.incarnate(): leaving method");
    }
    return servantNCE;
  }


  public void etherealize ( byte[] oRef, POA poa, Servant servant, boolean c, boolean r) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("DxCActivator.etherealize(..): etherealizing " + oRef + "\n");
    }
  }

}
