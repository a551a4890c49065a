/*
 * Naming-context factory delegate whose lookup methods return null, an empty array or nothing. Its
 * working parts are the two registration methods. Each turns a UDFActivator or UDFClusterActivator
 * into a reference through the base factory's root POA and installs it as the given POA's servant
 * manager. getEntry returns null, so the activators hand null delegates to the servants they
 * build.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Vector;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.ServantActivator;
import org.omg.PortableServer.ServantActivatorHelper;

public class UDFFactory implements NamingContextFactoryDelegate {
    private String _name;
    private BaseFactory _baseFactory = null;

    public UDFFactory(String name) {
        _name = name;
    }

    public void shutdown() {
    }

    /**
     * Synchronized with the index methods; the oid it passes is getIndexForContext's result, which
     * is null here.
     */
    public synchronized NamingContextDelegate create_context() {
    return new UDFNamingContext(getIndexForContext(),this);
        }

    /**
     * The target POA must have the RETAIN and USE_SERVANT_MANAGER policies for set_servant_manager
     * to accept a ServantActivator. Any failure, that one included, is printed to standard error
     * and the activator is not installed.
     */
    public void registerActivator(POA poa, BaseFactory base) {

          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
               LOG._logger.info(null, "UDFFactory.registerActivator: Entering ");

        try{
        UDFActivator activator = new UDFActivator(this, base) ;
        POA arf = base.rootPOA() ;
        org.omg.CORBA.Object obj = arf.servant_to_reference(activator) ;
        ServantActivator actRef = ServantActivatorHelper.narrow(obj) ;
        poa.set_servant_manager(actRef);
        }catch(Exception ex){
        System.err.println(" Error : unable to install in memory activator ");
        ex.printStackTrace();
        }

          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
               LOG._logger.info(null, "UDFFactory.registerActivator: Leaving ");

    }
    /**
     * Always returns null without reading oid; NotFound is declared but never thrown.
     */
    public NamingContextDelegate getEntry(byte[] oid) throws NotFound
    {

        NamingContextDelegate ref = null;

    return ref;
    }

          public NamingContextDelegate getNSRootContext()
          {
          NamingContextDelegate nsReftmp = null;

          return nsReftmp;
          }

        public synchronized NamingContextDelegate createNSRootContext()
        {
        NamingContextDelegate nsReftmp = null;

        return nsReftmp;

        }

          public synchronized  Vector remove_stale_contexts() {  return null; }

        public void recursive_destroy(byte[] oid) {}

        public org.omg.CORBA.Object[] search(byte[] oid, NameComponent nc,short how_many,String patterntype) { return null; }

        public String[] list_all_roots(){ return null; }

       public synchronized String getIndexForContext() { return null;   }
       public synchronized String getIndexForCluster() { return null;   }

      /**
       * Returns an empty array rather than null, so callers can loop without a null check.
       */
      public synchronized Cluster[] getClusters(POA poa) {
        return new Cluster[0];
      }

    /**
     * Follows the same steps as registerActivator with a UDFClusterActivator, but failures go to
     * the ERR log with the exception instead of standard error.
     */
    public void registerActivatorForCluster(POA poa, BaseFactory base) {
             if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                LOG._logger.info(null, "UDFFactory.registerActivatorForCluster: Entering");


                    try{
                    UDFClusterActivator activator = new UDFClusterActivator(this,base);
                    POA arf = base.rootPOA() ;
                    org.omg.CORBA.Object obj = arf.servant_to_reference(activator) ;
                    ServantActivator actRef = ServantActivatorHelper.narrow(obj) ;
                    poa.set_servant_manager(actRef);
                    }catch(Exception ex){
                     if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                      LOG._logger.err(null, "Error : Unable to install Cluster UDF activator " , new Object[0], ex);
                    }


             if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                LOG._logger.info(null, "UDFFactory.registerActivatorForCluster: Leaving");
                  }
      public void setBaseFactory(BaseFactory baseFact){
       _baseFactory=baseFact;

}

/**
 * Only logs at DEBUG; the name and type are not kept.
 */
public void storeCriterion(String name,int type)
{
   if (LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("UDFFactory.storeCriterion: not implemented");
}

}
