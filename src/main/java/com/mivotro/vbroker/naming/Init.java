package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryHelper;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

/**
 * Startup hook and service listener for the VisiBroker Naming Service. It
 * listens for "NameService".
 */

public final class Init implements ServiceLoader, ServiceResolverInterceptor {

  /**
   * Interned so the ServiceResolver registration key and the id compared in resolve are the same
   * string instance.
   */
  private static String _serviceName = "NameService".intern();

  private static String _factoryName = "VisiNamingContextFactory".intern();

  /**
   * Root context spec read from properties, either "factory" or "factory:context"; an empty value
   * disables lookup of both the service and the factory.
   */
  private String _nameroot;

  private String _nameIOR;

  private org.omg.CORBA.Object _serviceObject;

  private org.omg.CORBA.Object _factoryObject;

  private ORB _orb;

  /**
   * Initialize Naming Service. Registers for the service name and runs the
   * bootstrap code necessary for initialization.
   * 
   */
  public void init(org.omg.CORBA.ORB orb) {
    _orb = (ORB) orb;

    PropertyManager properties = _orb.getPropertyManager();

    try {
      // Both reads share one try, so if the root lookup throws, SVCnameIOR is never read and both
      // fields stay null.
      _nameroot = NamingRefactor.getSVCnameroot(properties);
      _nameIOR = properties.getString("SVCnameIOR");
    } catch (Exception ex) /* ignore */{
    }

    InterceptorManagerControl imc = _orb.interceptorManager();
    ServiceResolverInterceptorManager resolver_manager = (ServiceResolverInterceptorManager) imc
        .get_manager("ServiceResolver");
    // Registers this object for both ids; resolve dispatches on which one was asked for.
    resolver_manager.add(_serviceName, this);
    resolver_manager.add(_factoryName, this);

    // Now lets see if the property to enable cluster failover is set.
    // If it is set, then we will register the interceptor.
    if (properties.getBoolean("vbroker.naming.enableClusterFailover")) {

      // add bind interceptor
      BindInterceptorManager bim = (BindInterceptorManager) imc
          .get_manager("Bind");
      bim.add(new NamingBindInterceptor(_orb));
      if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        _orb._logger.debug("NameService fail-over activated.");
    }

    // Add to registry code for decoding naming component ...
    EntityRegistry er = _orb.getEntityRegistry();
    final EntityRegistry registry = er;

    // Component tag this factory decodes; the anonymous factory captures the final registry copy
    // so each ComponentImpl gets the same registry.
    er.registerComponentFactory(1447645953,
        new ComponentValueFactory() {
          public ComponentValue create(TaggedComponent component) {
            return new ComponentImpl(_orb, registry, component);
          }
        });

    if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
      _orb._logger.info(null, "INS package has been initialized");
  }

  public void init_complete(org.omg.CORBA.ORB orb) {
  }

  public void shutdown(org.omg.CORBA.ORB orb) {
    // _factoryObject is not cleared here, so a later resolve of the factory id still returns the
    // cached reference.
    _serviceObject = null;
    _orb = null;
  }

  // ////////////////////////////////////////////////////////////////
  // ServiceResolverInterceptor methods
  // ///////////////////////////////////////////////////////////////

  /**
   * This method is called from the ORB when the the application program calls
   * ORB.resolve_initial_references(_serviceName) or
   * ORB.resolve_initial_references(_factoryName). This method must return the
   * service that the ORB will deliver to the client when an object is requested
   * under that key.
   */
  public org.omg.CORBA.Object resolve(String id) {
    // Any call after shutdown fails here, because shutdown nulls _orb.
    if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
      _orb._logger.info(null,
          "naming.Init.resolve: entered");

    if (id.equals(_serviceName)) {
      // Resolved lazily on first request and cached; a null result is not cached, so the lookup is
      // retried on the next call.
      if (_serviceObject == null)
        _serviceObject = findNameService();
      return _serviceObject;
    } else if (id.equals(_factoryName)) {
      if (_factoryObject == null)
        _factoryObject = findFactory();
      return _factoryObject;
    }
    // Ids other than the two registered names resolve to null.
    return null;
  }

  // //////////////////////////////////////////////////////////////////
  // private naming utility methods
  // //////////////////////////////////////////////////////////////////

  private org.omg.CORBA.Object findNameService() {
    if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
      _orb._logger.info(null,
          "naming.Init.findNameService entered");

    // if no root context is specified, then the user is responsible for
    // using resolve and bind
    if ("".equals(_nameroot)) {
      // Empty root means the application binds and resolves contexts itself, so nothing is
      // returned.
      return null;
    }

    // An explicit IOR takes precedence over the factory lookup, and the factory cache is left
    // untouched.
    if (_nameIOR != null) {
      // give the registered name service
      return NamingContextHelper.narrow(_orb.string_to_object(_nameIOR));
    }

    // parse root context name
    String factName;
    String contextName;
    // Splits at the first colon only, e.g. "*:a/b" gives factory "*" and context "a/b".
    int idx = _nameroot.indexOf(':');
    if (idx == -1) {
      factName = _nameroot;
      contextName = null;
    } else {
      factName = _nameroot.substring(0, idx);
      contextName = _nameroot.substring(idx + 1);
    }

    if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      _orb._logger.debug("factName = " + factName);
    if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      _orb._logger.debug("contextName = " + contextName);

    org.omg.CORBA.Object root_context = null;

    try {
      // findFactory repeats the same parse of _nameroot; it does not return null here because the
      // empty root returned earlier.
      ExtendedNamingContextFactory factory = findFactory();
      NamingContext rootContext = factory.root_context();
      // Caches the factory as a side effect so a later factory resolve skips the bind.
      _factoryObject = factory;

      // decide whether to give root naming context or a sub-context
      if (contextName == null) {
        root_context = rootContext;
      } else {
        // we use resolve to force an exception when no name context is
        // available
        root_context = rootContext.resolve(NamingUtil.to_name(contextName));
      }
    } catch (NO_PERMISSION permExcep) {
      // Re-throw the exception
      throw permExcep;
    } catch (OBJECT_NOT_EXIST ex) {
      // Permission and missing-object failures propagate to the caller; every other failure is
      // logged and null is returned.
      throw ex;
    } catch (Exception e) {
      if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
        _orb._logger.err(null,
            "INS.Init: cannot resolve root context: ", null, e);
    }

    return root_context;
  }

  /**
   * binds to either the factory specified, or to the default factory if "*" is
   * specified.
   */
  private ExtendedNamingContextFactory findFactory() {

    // Same rule as findNameService: an empty root yields no factory.
    if ("".equals(_nameroot)) {
      // no factory when the root context name is empty
      return null;
    }

    // parse root context name
    String factName;
    int idx = _nameroot.indexOf(':');
    if (idx == -1) {
      factName = _nameroot;
    } else {
      factName = _nameroot.substring(0, idx);
    }

    if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      _orb._logger.debug("factName = " + factName);

    ExtendedNamingContextFactory factory = null;

    /*
     * If the factory name is *, bind to some running NamingService. If it is
     * any other name, then try the binding the specific factory name
     */
    if (factName.equals("*")) {
      // "*" binds to any running factory; any other name binds to the factory with that name.
      factory = ExtendedNamingContextFactoryHelper.bind(_orb);
    } else {
      factory = ExtendedNamingContextFactoryHelper.bind(_orb, factName);
    }
    return factory;
  }

}
