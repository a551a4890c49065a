/*
 * Servant activator that builds naming-context servants on demand from JNDI-backed entries.
 * incarnate fetches the entry for the oid from the inner JNDI factory and wraps it with the outer
 * factory in a NamingContextExtWrapper, while etherealize only logs.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class JNDIActivator extends ServantActivatorPOA {

  JNDIFactory innerFact;
  BaseFactory outerFact;

  static int count;

  JNDIActivator(
    JNDIFactory factory,
    BaseFactory wrapper
  ) {
    innerFact = factory;
    outerFact = wrapper;

  }

  public Servant
  incarnate(
    /*in*/ byte[]        oid,
    /*in*/ POA           adapter
  ) throws ForwardRequest {

    // count is static, so it totals incarnations across all instances and feeds only the debug
    // log.
    count++;
    // For example, factory name ctx and oid bytes for 5 give the servant name ctx/5.
    String name = outerFact.name() + "/" + new String(oid);

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("JNDIActivator.incarnate(..): called " + count + " times ");
	    LOG._logger.debug("JNDIActivator.incarnate(..): name is " + name);
    }

    try {
      NamingContextExtWrapper ncw = new NamingContextExtWrapper(
        name,
        innerFact.getEntry(oid),
        outerFact
      );
      return ncw;
    }
    catch (Exception ex) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) 
    	  LOG._logger.err(null, " Warning : JNDI incarnation failed for : " + new String(oid));
      // Any lookup or construction failure is reported as OBJECT_NOT_EXIST, so the POA leaves the
      // id inactive.
      throw new OBJECT_NOT_EXIST();
    }

  }

  public void
  etherealize(
    /*in*/ byte [] oid,
    /*in*/ POA     adapter,
    /*in*/ Servant serv,
    /*in*/ boolean cleanup_in_progess,
    /*in*/ boolean remaining_activations
  ) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    	LOG._logger.debug("JNDIActivator.etherealize(..): etherealizing " + oid + "\n");
  }
}
