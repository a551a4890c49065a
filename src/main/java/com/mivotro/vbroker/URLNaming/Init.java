/*
 * Plugs the URL naming resolver into the ORB's service resolution. init builds one ResolverImpl on
 * the vendor ORB and registers an interceptor under the service name with the ServiceResolver
 * manager, so resolving that name returns the resolver; init_complete and shutdown do nothing.
 */
package com.mivotro.vbroker.URLNaming;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;

public class Init implements com.mivotro.vbroker.interceptor.ServiceLoader
{
  static final String serviceName = "URLNamingResolver";

  private org.omg.CORBA.Object _resolver;

  public void init(org.omg.CORBA.ORB work_orb)
  {
    // The cast requires the vendor ORB; any other ORB fails with a ClassCastException before
    // anything is registered.
    com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)work_orb;

    _resolver = new ResolverImpl(orb);

    // register the named service
    ServiceResolverInterceptorManager man = 
      (ServiceResolverInterceptorManager)orb.interceptorManager().get_manager("ServiceResolver");    
    man.add(serviceName, new ServiceResolverInterceptor()
      {
        public org.omg.CORBA.Object resolve(String name)
        {
          // Any other name yields null, meaning this interceptor does not resolve it.
          if (name.equals(serviceName))
          {
            return _resolver;
          }
          else
            return null;
        } 
      }
    );
    if (orb._logger!=null && orb._logger.isLoggingAllowed(VBLogLevel.INFO)) {
       orb._logger.info(null, "URLNaming package has been initialized");
    }      
  } // init

  public void init_complete(org.omg.CORBA.ORB orb)
  {
  } // init_complete

  public void shutdown(org.omg.CORBA.ORB orb)
  {
  } // shutdown


}
