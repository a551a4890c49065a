/*
 * Servant activator for clusters stored through JNDI. incarnate parses the oid as a decimal
 * cluster number and builds a ClusterImpl from the inner factory's entry. Unlike
 * JDBCClusterActivator, it attaches no criterion. etherealize removes the cluster's criterion from
 * the ClusterCache singleton.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class JNDIClusterActivator extends ServantActivatorPOA {

  JNDIFactory innerFact;
  BaseFactory outerFact;

  static int count;

  JNDIClusterActivator(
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

    count++;
    String oidStr = new String(oid);
    // A non-numeric oid throws NumberFormatException here, outside the try, instead of
    // OBJECT_NOT_EXIST.
    int oidInt = Integer.parseInt(oidStr);
    // For example, factory name ctx and oid bytes for 7 give cluster number 7 and name ctx/7.
    String name = outerFact.name() + "/" + oidStr;
    String crname = outerFact.name() + "_crit" + "/" + oidStr;

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("JNDIClusterActivator.incarnate(..): called " + count + " times ");
	    LOG._logger.debug("JNDIClusterActivator.incarnate(..): name is " + name);
    }

    ClusterImpl impl = null;

    try {
      impl = new ClusterImpl(
        oidInt,
        name,
        innerFact.getEntry(oid),
        outerFact
      );
      return impl;
    }
    catch (Exception ex) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) 
    	  LOG._logger.err(null, " Warning : JNDI incarnation failed for : " + new String(oid));
      // Failures reading the entry or building the ClusterImpl become OBJECT_NOT_EXIST, so the id
      // stays inactive.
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
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug(
	                         "JNDIClusterActivator.incarnate(..): oid is " +
	                         oid + "\n");
    }
    // Assumes the servant came from incarnate; its id keys the criterion entry removed from the
    // cache.
    ClusterImpl impl = (ClusterImpl)serv;
    ClusterCache.instance().unregisterClusterCriterion(
      impl.getId()
    );
  }
}
