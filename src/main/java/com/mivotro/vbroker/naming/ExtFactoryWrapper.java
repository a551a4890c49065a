/*
 * Builds and runs the extended naming context factory servant and the name service root context,
 * driven by ORB properties and system properties. The constructor makes a BaseFactory and reads
 * its settings, then calls init to create the factory, iterator and context POAs. Only after that
 * can it make the root context reference, write the root and factory IORs to files and register
 * object-key aliases for them. It then optionally binds the root into an outer naming service,
 * creates the cluster manager, activates listeners and starts an optional serial provider through
 * reflection. factOID must be fixed before init, because the three POA names are built from it.
 * The IDL operations delegate to the shared BaseFactory, and shutdown undoes the startup steps.
 */
package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.ObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryHelper;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryPOA;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ListenerActivator;
import com.mivotro.vbroker.orb.ObjectImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DynamicLoader;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;

/**
 * Servant for the extended naming context factory interface; it also answers the access policy's
 * per-operation role queries.
 */
public class ExtFactoryWrapper
        extends ExtendedNamingContextFactoryPOA
        implements ObjectAccessPolicy
 {

  /**
   * Reference to the base factory object.
   */
  private BaseFactory _factory;

  /**
   * Effective factory id: the cluster or master server name in slave mode, otherwise the given
   * oId. It is the suffix of all three POA names and normally the factory's object id; VB45
   * startup empties it after BaseFactory has received the non-empty value.
   */
  private String factOID = null;


  /**
   * References to root context.
   */
  private NamingContextExt _root_context;

  /**
   * Extended factory POA.
   */
  private POA _extFactoryPOA;

  /**
   * Iterator timeout value
   */
  private int _iteratorTimeout;

  /**
   * Becomes true only when _setUpLink rebinds the root context into an outer NameService; shutdown
   * unbinds only when it is set.
   */
  protected boolean _isLinkUp;

  protected boolean _debug;

  /**
   * Prepended to an operation name to form the role lookup key, e.g.
   * "required_roles.ContextFactory.shutdown".
   */
  private static String CTX_FACTORY_RR_PREFIX = "required_roles.ContextFactory.";
  /**
   * Only the keys are consulted, by getRequiredRoles, as the set of operation names it accepts.
   */
  private static Hashtable _methods;

	/** Object that manages the j2ee serial provider.
		 */
	private Object _serialProvider;

  static {
    // Filled once when the class loads and never changed afterwards.
    _methods = new Hashtable();
    _methods.put("root_context", new int[]{0, 0});
    _methods.put("create_context", new int[]{1, 0});
    _methods.put("shutdown", new int[]{1, 1});
    _methods.put("get_cluster_manager", new int[]{1, 2});
    _methods.put("remove_stale_contexts", new int[]{1, 3});
    _methods.put("list_all_roots", new int[]{1, 4});
  }

  /**
   * Creates the extended naming context factory and the name service root context.
   *
   * @param oId                     default factory oid.
   * @param contextFactoryDelegate  delegate of the context factory.
   * @param orb                     reference to the orb object.
   */
  public ExtFactoryWrapper(String oId, NamingContextFactoryDelegate contextFactoryDelegate,
                    ORB orb)
          throws CannotStartException {
    // The delegate gets a back reference to the factory so both sides share one BaseFactory.
    _factory = new BaseFactory(orb, oId, contextFactoryDelegate);
		contextFactoryDelegate.setBaseFactory(_factory);

    PropertyManager pm = ((com.mivotro.vbroker.orb.ORB) orb).getPropertyManager();
    // pruneStaleRef matters only with propBindOn=1: value 1 turns pruning on, and value 2 also
    // turns it on but calls staleChecksOn(false); 0 or below leaves both untouched.
    if (pm.getInt("vbroker.naming.propBindOn") == 1)
    {
      _factory.isPropBindOn(true);
      int prunePropVal = pm.getInt("vbroker.naming.smrr.pruneStaleRef");
      if (prunePropVal >= 1)
      {
        _factory.pruneStaleRef = true;
        if (prunePropVal == 2)
        {
          _factory.staleChecksOn(false);
        }
      }
    }
    else
    {
      _factory.isPropBindOn(false);
    }
    boolean slaveModeOn = false;
    if (pm.getInt("vbroker.naming.enableSlave") == 1)
    {
      slaveModeOn = true;
      // getFactOID picks the cluster name or master server name and falls back to oId if that
      // property is null.
      this.factOID = ExtFactoryWrapper.getFactOID(oId, pm);
    }

    if (this.factOID == null)

      this.factOID = oId;
    // Set before the VB45 override below, so BaseFactory keeps the non-empty id even when the POA
    // names lose it.
    _factory.factOID = this.factOID;
    // With VB45 startup the POA names become bare, e.g. "CONTEXT_POA", and init activates the
    // factory under oId instead.
    if (pm.getInt("vbroker.naming.enableVB45Startup", 0) == 1)
      this.factOID = "";

    // The old cache stays off in slave mode even if the property asks for it.
    if ((pm.getInt("vbroker.naming.oldCacheOn", 0) == 1) && (!slaveModeOn))
      _factory.isCacheOn(true);
    else
      _factory.isCacheOn(false);
    // Must be read before init, which packs this value into the iterator POA's timeout policy.
    _iteratorTimeout =
            pm.getInt("vbroker.naming.iteratorTimeout");
    // init creates the POAs and stores contextPOA in BaseFactory; the reference built below
    // depends on it.
    init(oId);

    contextFactoryDelegate.createNSRootContext();
    NamingContextDelegate nsRootContextDelegate = contextFactoryDelegate.getNSRootContext();
    // If the delegate yields no root context, _root_context stays null and no IOR files or aliases
    // are written.
    if (nsRootContextDelegate != null)
    {
      try
      {
        String rootName = nsRootContextDelegate.getOID();
        if (LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
          LOG._logger.debug("ExtFactoryWrapper.ExtFactoryWrapper: rootName = " + rootName);
        }
        // The reference is made from the OID bytes without activating a servant; requests reach it
        // through the activator that init registers on the servant-manager context POA.
        _root_context = NamingContextExtHelper.narrow((_factory.contextPOA()).create_reference_with_id(rootName.getBytes(), "IDL:omg.org/CosNaming/NamingContextExt:1.0"));
        if (LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
          LOG._logger.debug("ExtFactoryWrapper(): root obj = " + _root_context);
        }
        String fileName = pm.getString("vbroker.naming.iorFile");
        // An empty factory IOR file name, the default, means the factory IOR is not written.
        String factoryFileName = pm.getString("vbroker.naming.factoryIorFile", "");
        // Only FileNotFoundException is handled here. Any other IOException goes to the outer
        // catch, which skips the factory IOR and both aliases.
        try
        {
          String ior = orb.object_to_string(_root_context);
          PrintWriter pat = new PrintWriter(new FileWriter(fileName));
          pat.println(ior);
          pat.close();
          // In out-of-process mode the root IOR is also printed to standard output.
          if (System.getProperty("vbroker.naming.outProcess", "0").equals("1"))
          {
            System.out.println(ior);
          }
        }
        catch (FileNotFoundException fnf)
        {
          if (LOG._logger != null &&
                  LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          {
            LOG._logger.err(null,
                    "Permission denied when trying to write IOR into file: "
                            + fileName, null, fnf);
          }
        }
        org.omg.CORBA.Object objref = _extFactoryPOA.servant_to_reference(this);
        Policy p = null;
        String objIor;
        String slaveMode = pm.getString("vbroker.naming.slaveMode");
        // A slave-address IOR is built only when slave mode is on, the mode is "slave" and this
        // server's oId is the configured master server. Any failure, such as a null slave host,
        // falls back to the plain IOR.
        if ((slaveModeOn) && (slaveMode.equals("slave")) && (oId.equals(pm.getString("vbroker.naming.masterServer"))))
        {
          try
          {
            String slaveHost = pm.getString("vbroker.naming.slaveHost");
            int slavePort = pm.getInt("vbroker.naming.slavePort");
            objIor = formIOR(orb, objref, slaveHost, slavePort);
          }
          catch (Exception ex)
          {
            objIor = orb.object_to_string(objref);
            // ignore exception; just reset the value
          }
        }
        else
        {
          objIor = orb.object_to_string(objref);
        }

        if (!(factoryFileName.equals("")))
        {
          try
          {
            PrintWriter pw = new PrintWriter(new FileWriter(factoryFileName));
            pw.println(objIor);
            pw.close();
          }
          catch (IOException e)
          {
            if (LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
            {
              LOG._logger.err(null,
                      "Permission denied when trying to write factory IOR into file: "
                              + factoryFileName, null, e);
            }
          }
        }
        // Maps the object keys "NameService" and "VisiNamingContextFactory" to the root and
        // factory IORs, so requests addressed with those keys reach them.
        ObjectKeyAliasInterceptorManager ikm =
                (ObjectKeyAliasInterceptorManager) ((com.mivotro.vbroker.orb.ORB) orb).interceptorManager().get_manager("ObjectKeyAliasing");
        ikm.addAlias("NameService".getBytes(), orb.object_to_string(_root_context));
        ikm.addAlias("VisiNamingContextFactory".getBytes(), objIor);
      }
      catch (Exception e1)
      {
        if (LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        {
          // Failures in this block are only logged; construction goes on without a root reference,
          // files or aliases.
          LOG._logger.err(null,
                  " rootContext cannot be created ", null, e1);
        }
      }
    }
    // May throw CannotStartException or end the process when linking to the outer naming service
    // fails.
    _setUpLink(oId);
		if (LOG._logger!=null &&
			LOG._logger.isLoggingAllowed(VBLogLevel.INFO)){
			LOG._logger.info(null,
				"Creating Cluster Manager.");
       }
    _factory.create_cluster_manager();
		if (LOG._logger!=null &&
			LOG._logger.isLoggingAllowed(VBLogLevel.INFO)){
			LOG._logger.info(null,
				"Name Service ready.");
       }
	// Runs last; if it fails, the constructor throws INITIALIZE.
	activateAllListeners(orb);

	/**
		* Start the j2ee serial provider, if it is available.
		* Reflection is used so that the provider is optional.
		*/
		try {
			// Any failure, including the class being absent, leaves _serialProvider null, and
			// shutdown then skips the provider.
			Class jndiServiceClass=Class.forName("com.mivotro.j2ee.jndi.serial.Service");
			Class[] paramtypes={com.mivotro.vbroker.orb.ORB.class};
			Object[] args={orb};
			Method meth = jndiServiceClass.getMethod("init",paramtypes);
			_serialProvider=meth.invoke(null,args);
		} catch (Exception ex) {
			// do not propagate the error; the serial provider is optional
		}
 }

	/**
   * Activate all listeners
   */

  private void activateAllListeners(ORB orb)
          {
    // The same text is used for the log entry and for the thrown exception.
    String txt = "Fail to bootstrap listener activator, all listeners are not activated";
    try
    {
      // Any Throwable here, a failed lookup or cast included, becomes INITIALIZE.
      ListenerActivator listenerActivator = (ListenerActivator) orb.resolve_initial_references("VBListenerActivator");
      listenerActivator.activateAllListeners();
    }
    catch (Throwable ex)
    {
      if (LOG._logger != null &&
              LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
      {
        LOG._logger.err(null,
                txt, null, ex);
      }
      throw new INITIALIZE(txt);
    }
    return;
  }


  /**
   * Known operations get their roles from the shared object adapter by prefixed key, e.g.
   * "create_context" → "required_roles.ContextFactory.create_context"; unknown names throw
   * BAD_OPERATION.
   */
  public String[] getRequiredRoles(String operation) {
    if (_methods.containsKey(operation))
      return BaseFactory.boap.getRequiredRoles(CTX_FACTORY_RR_PREFIX + operation);
    throw new BAD_OPERATION("No operation named " + operation);
  }

  public String getRunAsRole(String operation) {
    // No operation has a run-as role.
    return null;
  }

  /**
   * Return NamingContextExt object.
   * @return NamingContextExt
   */
  public NamingContextExt root_context() {
    // May return null when root context creation failed in the constructor.
    if (LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    {
      LOG._logger.debug("ExtFactoryWrapper.root_context: root context = " + _root_context);
    }
    return _root_context;
  }

  /**
   * Get reference to factory
   */
  public ExtendedNamingContextFactory getExtFactory() {
    org.omg.CORBA.Object oref = null;
    // Returns null if the factory POA cannot produce a reference, for example after shutdown
    // destroyed it.
    try {
      oref = _extFactoryPOA.servant_to_reference(this);
    } catch (Exception ex) {
      return null;
    }
    return ExtendedNamingContextFactoryHelper.narrow(oref);
  }

  final boolean debug() {
    return _debug;
  }

  final void debug(boolean b) {
    _debug = b;
  }

  /**
   * See {ExtendedNamingContextFactory@create_context}.
   */
  public NamingContextExt create_context() {
    // This and the next three operations pass straight through to the shared BaseFactory.
    return _factory.create_context();
  }

  /**
   * See {ExtendedNamingContextFactory@get_cluster_manager}.
   */
  public ClusterManager get_cluster_manager() {
    return _factory.get_cluster_manager();
  }

  public void remove_stale_contexts(String ctx_path) {
    _factory.remove_stale_contexts(ctx_path);
  }

  public NamingContext[] list_all_roots(String ctx_id) {
    return _factory.list_all_roots(ctx_id);
  }

  /**
   * Shutdown this extended name service factory and all objects managed by it.
   */
  public void shutdown() {

    // The serial provider is shut down first, reflectively through its RemoteProvider class.
    if (_serialProvider != null) {
			// Every failure path in this block ends in IllegalStateException, which leaves
			// _serialProvider set and skips the rest of shutdown.
			try{
				Class serialRemoteProvider = Class.forName("com.mivotro.j2ee.jndi.serial.RemoteProvider");
				Method removeContextMethod = serialRemoteProvider.getMethod( "shutdown", null);
				removeContextMethod.invoke(_serialProvider, null);
			}catch ( InvocationTargetException  ex )  {
				try {
					Throwable targetException = ex.getTargetException();
					throw ( SystemException )DynamicLoader.getInstance(
						"com.mivotro.vbroker.naming.NamingLoader" ).exec( 
						6, new Object[]{targetException} );
				} catch (Exception e) {
					String msg = "Internal error in calling serial Jndi provider shutdown method "+ex;
					throw new java.lang.IllegalStateException(msg);
				}
			} catch (Exception nle) {
				String msg = "Internal error in calling serial Jndi provider shutdown method "+nle;
				throw new java.lang.IllegalStateException(msg);
			}
			// Cleared so that a repeated shutdown does not call the provider again.
			_serialProvider=null;
		}
		if (LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        LOG._logger.debug("ExtFactoryWrapper.shutdown: Entering ");
      }

    // Clean up name service binding.
    if (_isLinkUp) {
      // Errors while unbinding from the outer naming service are only logged, and shutdown
      // continues.
      try {
        org.omg.CORBA.Object rootObj =
                _factory.orb().resolve_initial_references("NameService");

        org.omg.CosNaming.NamingContext rootCtx =
                org.omg.CosNaming.NamingContextHelper.narrow(rootObj);
        if (rootCtx != null)
          rootCtx.unbind(NamingUtil.to_name(_factory.name()));
      } catch (Exception ex) {
		if (LOG._logger != null &&
			LOG._logger.isLoggingAllowed(VBLogLevel.ERR)){
			LOG._logger.err(null,
				"Shutdown operation fails! ", null, ex);
        }
      }
    }

    // The delegate is shut down in both process modes.
    _factory.delegate().shutdown();
    PropertyManager pm = ((com.mivotro.vbroker.orb.ORB) _factory.orb()).getPropertyManager();
    // In-process mode, the default "0", shuts down the cluster manager and destroys the context,
    // iterator and factory POAs in that order, etherealizing without waiting. Out-of-process mode
    // shuts the ORB down without waiting.
    if (System.getProperty("vbroker.naming.outProcess", "0").equals("0"))
    {
      _factory.clusterManagerImpl().shutdown();
      (_factory.contextPOA()).destroy(true, false);
      if (LOG._logger != null &&
              LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        LOG._logger.debug("ExtFactoryWrapper.shutdown: Contexts shutting down.");
      }
      (_factory.ctxIteratorPOA()).destroy(true, false);
      _extFactoryPOA.destroy(true, false);

      if (LOG._logger != null &&
              LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        LOG._logger.debug("ExtFactoryWrapper.shutdown: Factory shutting down.");
      }
    }
    else
    {
      (_factory.orb()).shutdown(false);
    }
    		if (LOG._logger != null &&
				LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        LOG._logger.debug("ExtFactoryWrapper.shutdown: Leaving ");

      }

  }

  /*
   * Get the Criterion Manager for use by Cluster Manager.
   */
  protected CriterionManager get_criterion_manager() {
    // Reads the criterion manager through BaseFactory's cluster manager implementation.
    return _factory.clusterManagerImpl().get_criterion_manager();
  }

  /**
   * Links to an outer naming service only when the system property SVCnameroot is set; otherwise
   * it returns with _isLinkUp unchanged.
   */
  private void _setUpLink(String oId)
      throws CannotStartException
  {
	if (LOG._logger != null &&
				LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
		LOG._logger.debug("ExtFactoryWrapper._setUpLink: Entering ");
	}
	// Get the property for naming service root context.
    String nameRoot = (String)System.getProperties().get("SVCnameroot");
    if (nameRoot == null) {
		if (LOG._logger != null &&
				LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
		LOG._logger.debug("ExtFactoryWrapper._setUpLink: nameRoot is null");
      }
      return; // root is not set, exit now!
    }
    boolean linkTestPassed = true;
    org.omg.CosNaming.NamingContext nameService = null;
    // Reset so that only a successful rebind below marks the link as up.
    _isLinkUp = false;

    // NO_IMPLEMENT fails the link test. InvalidName leaves nameService null, so the rebind is
    // skipped, the link stays down and startup still continues.
    try {
      org.omg.CORBA.Object rootObj = _factory.orb().
          resolve_initial_references("NameService");

      nameService = org.omg.CosNaming.NamingContextHelper.narrow(rootObj);
    } catch (NO_IMPLEMENT ex) {
		if (LOG._logger != null &&
				LOG._logger.isLoggingAllowed(VBLogLevel.ERR)){
			LOG._logger.err(null,
				"Extended Naming Factory: "+" Could not contact "+
				" the Naming Service given by SVCnamingroot "+
				" parameter.");
		}
      linkTestPassed = false;
    } catch (InvalidName e) {
    }

    try {
      if (nameService != null) {
        // rebind_context binds the root context under oId and replaces any existing binding with
        // that name.
        nameService.rebind_context(NamingUtil.to_name(oId), root_context());
        _isLinkUp = true;
      }
    } catch (Exception ex) {
		if (LOG._logger != null &&
				LOG._logger.isLoggingAllowed(VBLogLevel.ERR)){
			LOG._logger.err(null,
					" Could not retrieve the ExtFactory Reference into "+				" the root context given SVCnameroot value.", null, ex);
        }

      linkTestPassed = false;
    }
    // In-process startup fails with CannotStartException, while an out-of-process server exits
    // with status 1.
    if (!linkTestPassed) {
		if (! System.getProperty("vbroker.naming.outProcess", "0").equals("1")){
			throw new CannotStartException();
		}else{
			System.exit(1);
		}
    }
    			if (LOG._logger != null &&
					LOG._logger.isLoggingAllowed(VBLogLevel.INFO)){
            LOG._logger.info(null,
                 "ExtFactoryWrapper._setUpLink: Leaving ");

      }
  }

  /*
   * Initialise the Name Service
   * Read the configuration parameters and create POA
   */
  protected void init(String oId) throws CannotStartException {
    // Creates three POAs under RootPOA and activates this servant. The factory POA is persistent
    // with per-instance bind support, the iterator POA is transient with the iterator timeout, and
    // the context POA is persistent with per-POA bind support and a servant manager.
    if (LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
    {
      LOG._logger.info(null,
              "ExtFactoryWrapper.init: Entering ");
    }

    POA rootpoa = null;
    // One holder is reused for all three POAs. pre_create may replace holder.value, so create_POA
    // must take holder.value and not the local array.
    PolicyListHolder holder = new PolicyListHolder();
    Policy[] policyArray = null;
    try {
      // POA initialisation
      rootpoa = POAHelper.narrow(_factory.orb().resolve_initial_references("RootPOA"));
      _factory.rootPOA(rootpoa);

      Any scAny = _factory.orb().create_any();
      BindSupportPolicyValueHelper.insert(scAny, BindSupportPolicyValue.BY_INSTANCE);
      // bind support policy type
      Policy bindSupportPolicy = ((com.mivotro.vbroker.orb.ORB) _factory.orb()).create_policy(
              1447645953, scAny);

      Any iteratorAny = _factory.orb().create_any();
      iteratorAny.insert_long(_iteratorTimeout);
      // iterator timeout policy type
      Policy iteratorTimeout = ((com.mivotro.vbroker.orb.ORB) _factory.orb()).create_policy(
              1447645955, iteratorAny);

      Policy[] bindPolicy = null;
      // The security QoP policy from BaseFactory is appended only when it is set.
      if (_factory.qop != null)
      {
        bindPolicy = new Policy[]{rootpoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                                rootpoa.create_implicit_activation_policy(
                                        ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION),
                                bindSupportPolicy,
                                _factory.qop
                               };
      }
      else
      {
        bindPolicy = new Policy[]{rootpoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                                  rootpoa.create_implicit_activation_policy(
                                          ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION),
                                  bindSupportPolicy
                                  };

      }

      // With factOID "NS1" the name is "EXT_FACTORY_POANS1"; with an empty factOID it is just
      // "EXT_FACTORY_POA".
      String poaName = "EXT_FACTORY_POA" + this.factOID;
      holder.value = bindPolicy;
      ((com.mivotro.vbroker.orb.ORB) _factory.orb()).getPOACreationInterceptor().pre_create(rootpoa, poaName, holder, rootpoa.the_POAManager());

      _extFactoryPOA = rootpoa.create_POA(poaName,
          rootpoa.the_POAManager(), holder.value);

      //create a POA for iterators
      Policy[] ctxIteratorPolicy = new Policy[]{
        rootpoa.create_lifespan_policy(LifespanPolicyValue.TRANSIENT),
        rootpoa.create_implicit_activation_policy(
              ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION),
        iteratorTimeout};

      // Transient lifespan means iterator references do not outlive this POA, and the timeout
      // policy carries _iteratorTimeout.
      poaName = "CTX_ITER_POA" + this.factOID;

      holder.value = ctxIteratorPolicy;

      ((com.mivotro.vbroker.orb.ORB) _factory.orb()).getPOACreationInterceptor().pre_create(rootpoa, poaName, holder, rootpoa.the_POAManager());

      POA ctxIteratorPOA = rootpoa.create_POA(poaName, rootpoa.the_POAManager(),holder.value);
      _factory.ctxIteratorPOA(ctxIteratorPOA);

      // The context POA gets per-POA bind support, unlike the per-instance value used for the
      // factory POA.
      Any bpAny = _factory.orb().create_any();
      BindSupportPolicyValueHelper.insert(bpAny, BindSupportPolicyValue.BY_POA);
      bindSupportPolicy = ((com.mivotro.vbroker.orb.ORB) _factory.orb()).create_policy(
              1447645953, bpAny);

      Policy[] ctxPolicy = null;

      if (_factory.qop != null) { // secure mode
        ctxPolicy = new Policy[]{bindSupportPolicy,
                                 rootpoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                                 rootpoa.create_request_processing_policy(
                                         RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
                                 _factory.qop};
      }
      else { // non-secure mode
        ctxPolicy = new Policy[]{bindSupportPolicy,
                                rootpoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                                rootpoa.create_request_processing_policy(
                                        RequestProcessingPolicyValue.USE_SERVANT_MANAGER)};
      }
      poaName = "CONTEXT_POA" + this.factOID;

      holder.value = ctxPolicy;

      ((com.mivotro.vbroker.orb.ORB) _factory.orb()).getPOACreationInterceptor().pre_create(rootpoa, poaName, holder, rootpoa.the_POAManager());


      POA contextPOA = rootpoa.create_POA(poaName, rootpoa.the_POAManager(),holder.value);

      _factory.contextPOA(contextPOA);
		// BaseFactory becomes the activator for the context POA, which serves the root reference
		// created later without an active servant.
		_factory.delegate().registerActivator(contextPOA, _factory);

      PropertyManager pm = ((com.mivotro.vbroker.orb.ORB) _factory.orb()).getPropertyManager();
      // In VB45 mode factOID is empty, so the servant is activated under oId. Otherwise it uses
      // factOID, e.g. the bytes of cluster name "C1".
      if (pm.getInt("vbroker.naming.enableVB45Startup", 0) == 1)
      {
        _extFactoryPOA.activate_object_with_id(oId.getBytes(), this);
      }
      else
      {
        _extFactoryPOA.activate_object_with_id(this.factOID.getBytes(), this);
      }
      // All three POAs share the root POA manager, so none of them processes requests until it is
      // activated here.
      rootpoa.the_POAManager().activate();
      if (System.getProperty("vbroker.naming.outProcess", "0").equals("1")) {

      }
    } catch (Exception ex) {
      // Any failure in POA setup is reported on standard error and turned into
      // CannotStartException; the cause is not passed on.
      System.err.println(" Unable to initialise the ExtFactory! ");
    	throw new CannotStartException();
    }
    if (LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    {
      LOG._logger.debug("ExtFactoryWrapper.init: Leaving ");
    }

  }

  /**
	* Get the factory OID from either the cluster name or the master server name.
	*
	* @param oId default oid
	* @param props PropertyManager
	*/
  static String getFactOID(String oId, PropertyManager props) {
    String oId1 = null;
    // In "cluster" mode the id is the server cluster name; any other slave mode uses the master
    // server name. When slave mode is off, the id is oId.
    if (props.getInt("vbroker.naming.enableSlave") == 1) {
			String slaveMode = props.getString("vbroker.naming.slaveMode");

      if (slaveMode.equals("cluster"))
        oId1 = props.getString("vbroker.naming.serverClusterName");
      else
        oId1 = props.getString("vbroker.naming.masterServer");
    }

	// A missing property value falls back to the default oId.
	if ( oId1 == null){
		oId1 = oId;
	}
	return oId1;
 }
 
	/**
	 * Builds an IOR for the given reference with an extra profile at host and port. That profile
	 * copies the first profile's components, object key and minor version, so it addresses the
	 * same object. A null host throws IOException, which the constructor handles by falling back
	 * to the plain IOR.
	 */
	private String  formIOR(ORB orb, org.omg.CORBA.Object obj, String host, int port )
		throws  IOException
	 {
		if ( host==null ){
			throw new IOException();
		}

        // extract the profiles from the object reference
        DelegateImpl del = (DelegateImpl)((ObjectImpl)obj)._get_delegate();
        IORValue iorVal = del.ior_value(obj);
        ProfileValue pVals[] = new ProfileValue[iorVal.profiles.length+1] ;
        ComponentValue[] csl = new ComponentValue[0];
        ProfileBodyValue pbv = (ProfileBodyValue) iorVal.profiles[0];
        // create slave profile
        ProfileImpl pimp = new ProfileImpl((com.mivotro.vbroker.CORBA.ORB)orb, host, port, pbv.components);
        pimp.object_key = pbv.object_key;
        pimp.version.minor = pbv.version.minor;
        // The original first profile stays at index 0, with the slave profile at index 1.
        pVals[0] =  iorVal.profiles[0];
        pVals[1]  = pimp;
            
		String type_id = iorVal.type_id;
        // The new IOR keeps the original type id, so it narrows to the same interface.
        IORValueImpl iv = new IORValueImpl(type_id,pVals);
        return ((com.mivotro.vbroker.orb.ORB)orb).iorToString(iv.toIOR());
   }
}
