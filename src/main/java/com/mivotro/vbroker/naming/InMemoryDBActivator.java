/*
 * Provides the servant activator for in-memory naming contexts, which builds a servant on demand
 * when the POA receives a request for an object id that has no active servant. incarnate looks the
 * id up through the in-memory factory's getEntry and wraps the resulting context delegate in a
 * NamingContextExtWrapper tied to the outer factory. Any failure during that lookup or
 * construction is reported to the caller as OBJECT_NOT_EXIST. etherealize only logs.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.PortableServer.ServantActivatorPOA;

public class InMemoryDBActivator extends ServantActivatorPOA {

  InMemoryDBFactory innerFact;
  BaseFactory outerFact;

  /**
   * Called by InMemoryDBFactory.registerActivator, which passes itself as inner and the
   * BaseFactory it was given as outer.
   */
  InMemoryDBActivator(InMemoryDBFactory inner, BaseFactory outer) {

    innerFact = inner;
    outerFact = outer;
  } 

  public org.omg.PortableServer.Servant 
  incarnate(byte[] oid, org.omg.PortableServer.POA poa)
    throws org.omg.PortableServer.ForwardRequest {

    NamingContextExtWrapper wrapper = null;
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	LOG._logger.debug("InMemoryDBActivator.incarnate: Entering ");
    }
    // The wrapper's name is the outer factory's name plus "/" plus the oid bytes decoded with the
    // platform charset; for example, name "NS" and oid bytes "5" give "NS/5".
    String outerId = outerFact.name() + "/" + new String(oid);
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	LOG._logger.debug("InMemoryDBActivator.incarnate: name = " + outerId);
    }
    try
      {
        wrapper = new NamingContextExtWrapper(outerId, innerFact.getEntry(oid),
           outerFact);
      }
      catch (Exception ex)
        {
	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug(" Warning : InMemoryDB incarnation failed for : " + 
                            new String(oid));
	    }
          throw new org.omg.CORBA.OBJECT_NOT_EXIST();
        }

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	LOG._logger.info(null, "InMemoryDBActivator.incarnate: Leaving ");
    }
    return (org.omg.PortableServer.Servant) wrapper;
  }
  
  public void etherealize(byte[] oid, org.omg.PortableServer.POA poa,
      org.omg.PortableServer.Servant serv, 
      boolean cleanup_in_progress, boolean remaining_activations) {

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	LOG._logger.debug("InMemoryDBActivator.etherealizing: oid = " + oid);
    }
  }
}
