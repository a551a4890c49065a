/*
 * Servant activator that creates naming-context servants on demand from JDBC-backed entries. When
 * the POA gets a request for an inactive object id, incarnate reads the stored entry for that id
 * from the inner JDBC factory. It wraps the entry with the outer factory in a
 * NamingContextExtWrapper named after the factory and the id. etherealize only logs.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class JDBCActivator extends ServantActivatorPOA {

  JDBCFactory innerFact;
  BaseFactory outerFact;
  /**
   * Shared by every instance of this class; it counts incarnate calls and is read only by the
   * debug log.
   */
  static int count;
  
  JDBCActivator(JDBCFactory factory, BaseFactory wrapper) {

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
	    LOG._logger.info(null, "JDBCActivator.JDBCActivator: Entering");

	innerFact = factory;
    outerFact = wrapper;
    
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
	    LOG._logger.info(null, "JDBCActivator.JDBCActivator: Exiting");

  }
  
  public Servant incarnate(byte[] oid, POA adapter) throws ForwardRequest {

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
	    LOG._logger.info(null, "JDBCActivator.incarnate: Entering");

	NamingContextExtWrapper ncw;
	count++;
    // The servant name joins the outer factory's name and the oid bytes decoded with the platform
    // charset. For example, factory name ctx and oid bytes for 42 give ctx/42.
    String name = outerFact.name() + "/" + new String(oid);

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    
    	LOG._logger.debug("JDBCActivator.incarnate: Called " + count + " times ");
	    LOG._logger.debug("JDBCActivator.incarnate: Name is " + name);
    }
    
    try {
      ncw = new NamingContextExtWrapper(name, innerFact.getEntry(oid),
                                        outerFact);
    }
    catch (Exception ex) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
    	  LOG._logger.debug("JDBCActivator.incarnate: Warning - JDBC incarnation failed for : " + new String(oid));
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
 	      LOG._logger.info(null, "JDBCActivator.incarnate: Exiting");
      // Any failure while reading the entry or building the wrapper reaches the client as
      // OBJECT_NOT_EXIST, so the POA does not activate the id.
      throw new OBJECT_NOT_EXIST();
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
	    LOG._logger.info(null, "JDBCActivator.incarnate: Exiting");

    return ncw;
  }

  public void etherealize(byte[] oid, POA adapter,
                          Servant serv, boolean cleanup_in_progress,
                          boolean remaining_activations) {

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("JDBCActivator.etherealize: Entering");
	    LOG._logger.debug("JDBCActivator.etherealize: Etherealizing " +
	                      oid + "\n");
	    LOG._logger.debug("JDBCActivator.etherealize: Exiting");
    }
  }

}
