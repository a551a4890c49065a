/*
 * Holds the ORB's object adapters. These are the lazily created root POA, a VB root POA that has
 * no parent, the POA Current, and a table that maps BOA adapter names to a class or to an already
 * built instance. The constructor registers service resolvers so that "RootPOA", "RootPSA",
 * "VBRootPOA" and "POACurrent" lead to those accessors, and it adds the POA policy creator; any
 * failure there becomes INITIALIZE. Registrars added through addRegistrar are told, in the order
 * they were added, about activations and POA registrations. shutdown destroys both root POAs and
 * clears the ORB, after which rootPOA and createInternalPOA throw BAD_INV_ORDER.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.IIOP.BiDirPolicyImpl;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptorManager;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.Registrar;
import com.mivotro.vbroker.orb.Work;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.JanevaRefactor;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.AdapterActivatorHelper;
import org.omg.PortableServer.Current;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

public class AdapterManager {
  /**
   * Set through setDefault; this object is registered as owner of the "vbroker.se.default"
   * property.
   */
  String        _defaultSE;
  /**
   * Values are a Class until BOA_init builds the adapter, and the BOAImpl instance after that.
   */
  private Dictionary    _adapters;
  private Vector        _registrars;
  private ORB           _orb;
  private AdapterManagerThreadPool _threadPool;

  private POAImpl       _rootPOA;
  private POAImpl       _vbRootPOA;

  private Current _poaCurrent   = null;

  /**
   * Runs the work on the POA auxiliary thread pool made in the constructor.
   */
  public void addWork(Work work){
    _threadPool.doWork(work);
  }

  private final void createRootPOA() {
    // Both root POAs get implicit activation and a bidirectional policy of value 1.
    Policy[] policies = new Policy[2];
    policies[0] = new ImplicitActivationPolicyImpl(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION);
    policies[1] = new BiDirPolicyImpl((short) 1);

    POAManagerFactoryImpl pmf = new POAManagerFactoryImpl();

    try{
      POAManager poaManager =pmf.create_POAManager("RootPOAManager",null);

      // The root POA is named "/" with no parent and its own "RootPOAManager"; unlike the VB root
      // POA, its manager is not activated here.
      _rootPOA = JanevaRefactor.createPOAImpl(_orb,null,"/", poaManager,pmf, policies);
    }catch(Exception e){
       if(_orb._logger != null) {
         if(_orb._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            _orb._logger.err("AdapterManager.createRootPOA()", e.getMessage(), null, e);
         }
       }
      // Any failure is logged at ERR when logging allows it, then rethrown as INTERNAL carrying
      // the exception text.
      throw new INTERNAL(e.toString());
    }
  }

  /**
   * parent must be a POAImpl because of the casts; the new POA uses the parent's POA manager
   * factory.
   */
  public POA createInternalPOA(String adapter_name, POA parent,POAManager manager, Policy[] policies)
	throws InvalidPolicy {
    if(_orb  == null){
      throw new BAD_INV_ORDER("Operation invoked on an ORB being shutdown", 1330446340, CompletionStatus.COMPLETED_NO);
    }

    if( parent == null )
      throw new org.omg.CORBA.BAD_PARAM("Parent is null");

    return JanevaRefactor.createPOAImpl(_orb,(POAImpl)parent, adapter_name, manager, ((POAImpl)parent).the_POAManagerFactory(),  policies);
    }

  // The post-condition on returning without exception is that the root POA exists (but maybe not active)
  public POA rootPOA(){
    if(_orb  == null){
      throw new BAD_INV_ORDER("Operation invoked on an ORB being shutdown", 1330446340, CompletionStatus.COMPLETED_NO);
    }

    // Double-checked creation under the lock on this, so racing first callers build only one root
    // POA. An existing POA whose the_name throws OBJECT_NOT_EXIST is treated as destroyed and
    // replaced, and that replacement happens outside the lock.
    if (_rootPOA == null) {
        // no active root POA, need to create one on demand
        synchronized (this) {
            if (_rootPOA == null) {
                createRootPOA();
            };
        }
    } else {
        try {
            // re-affirm that the POA is active, would throw CORBA SystemException if not and we attempt to create one
            _rootPOA.the_name();
        } catch (OBJECT_NOT_EXIST e) {
           createRootPOA();
        }     
    }
    return _rootPOA;
  }

  /*
   * The VB root POA is a POA without a parent.
   */
  public POA vbRootPOA() {
    // Built on the first call, named "v", with its manager activated at once and a
    // VBAdapterActivator installed as its adapter activator; failures are logged and rethrown as
    // INTERNAL.
    if (_vbRootPOA == null) {
      Policy[] policies = new Policy[2];
      policies[0] = new ImplicitActivationPolicyImpl(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION);
      policies[1] = new BiDirPolicyImpl((short) 1);

      POAManagerFactoryImpl pmf = null;
      
      try { 
        pmf = new POAManagerFactoryImpl();
        POAManager poaManager = pmf.create_POAManager("vbRootPOAManager",null);
              
        _vbRootPOA = JanevaRefactor.createPOAImpl(_orb, (POAImpl)null, "v", poaManager, pmf, policies);

        _vbRootPOA.the_POAManager().activate();
      
        _vbRootPOA.the_activator(AdapterActivatorHelper.narrow(new VBAdapterActivator()));
      } catch (Exception e) {
        if (_orb._logger != null) {
          if (_orb._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            _orb._logger.err("AdapterManager.vbRootPOA()", e.getMessage(), null, e);
          }
        }
        throw new INTERNAL(e.toString());
      }
    }
    return _vbRootPOA;
  }

  /**
   * destroy(true, true) asks each POA to etherealize its objects and to wait for completion. All
   * references are then cleared, so the null _orb check makes later rootPOA calls fail with
   * BAD_INV_ORDER.
   */
  public void shutdown() {
    if (_rootPOA != null) {
      _rootPOA.destroy(true,true);
    }
    if (_vbRootPOA != null) {
      _vbRootPOA.destroy(true,true);
    }
    _rootPOA = null;
    _vbRootPOA = null;

    _adapters = null;
    _registrars = null;
    _orb = null;
    _threadPool = null;
    _poaCurrent = null;
  }

  private Hashtable _persistentObjects = new java.util.Hashtable();

  /**
   * Built lazily with double-checked locking on this, so every caller gets the same
   * POACurrentImpl.
   */
  final Current poaCurrent() {
    if(_poaCurrent == null){
      synchronized(this){
        if(_poaCurrent ==null){
          _poaCurrent = new POACurrentImpl(_orb);
        }
      }
    }
    return _poaCurrent;
  }

  /**
   * A Class entry is swapped for its instance the first time BOA_init is called for that name.
   */
  public void addBOAName(String adapterName, Class adpCls){
    _adapters.put(adapterName, adpCls);
  }

  public void removeBOAName(String adapterName){
    _adapters.remove(adapterName);
  }

  public AdapterManager(ORB orb) {
    _adapters = new java.util.Hashtable();
    _registrars = new java.util.Vector();
    _orb = orb;

    // create the ThreadPool needed for POA
    _threadPool = new AdapterManagerThreadPool(orb);

    // Built-in adapter types, stored as classes until first use.
    addBOAName("TPool", TPIiopBOA.class);
    addBOAName("TSession", TSIiopBOA.class);

    orb.getPropertyManager().registerOwner(this, "vbroker.se.default", PropertyManager.READWRITE_ALL);

    // register resolvers for the root POAs and POACurrent, and the POA policy creator
    try {
      InterceptorManagerControl imc = _orb.interceptorManager();

      ServiceResolverInterceptorManager snim = (ServiceResolverInterceptorManager)imc.get_manager("ServiceResolver");

      // Each resolver answers only its own id and returns null for any other, so the lookup can go
      // on to other resolvers.
      snim.add("RootPOA", new ServiceResolverInterceptor(){
          public org.omg.CORBA.Object resolve(String id){
            if (id.equals("RootPOA")){
              return rootPOA();
            }
            return null;
          }
       });

        // "RootPSA" resolves to the same root POA as "RootPOA".
        snim.add("RootPSA", new ServiceResolverInterceptor(){
            public org.omg.CORBA.Object resolve(String id){
              if (id.equals("RootPSA")){
                return rootPOA();
              }
            return null;
          }
       });

        snim.add("VBRootPOA", new ServiceResolverInterceptor(){
          public org.omg.CORBA.Object resolve(String id){
            if (id.equals("VBRootPOA")){
              return vbRootPOA();
            }
            return null;
          }
       });

      snim.add("POACurrent", new ServiceResolverInterceptor(){
        public org.omg.CORBA.Object resolve(String id){
            if (id.equals("POACurrent")){
              return poaCurrent();
            }
          return null;
        }
      });

      PolicyCreationInterceptorManager pcim = (PolicyCreationInterceptorManager)imc.get_manager("PolicyCreation");
      pcim.add(new POAPolicyCreator());
    } catch (Exception e) {
      if(_orb._logger != null) {
        if(_orb._logger.isLoggingAllowed(VBLogLevel.ERR)) {
          _orb._logger.err("AdapterManager.AdapterManager()", e.getMessage(), null, e);
        }
      }
      throw new INITIALIZE(e.toString());
    }
  }

  public String getDefault() { return _defaultSE; }

  public void setDefault(String name) {
    _defaultSE = name;
  }

  /**
   * Synchronized so that concurrent first calls for one name build a single instance. Example: the
   * first BOA_init("TPool") builds a TPIiopBOA, stores it in place of the class and calls init
   * with props; a second call returns that same instance and ignores its props. Unknown names give
   * OBJ_ADAPTER.
   */
  public synchronized BOA BOA_init(String adapterName, Properties props){
    Object adp = _adapters.get(adapterName);
    BOAImpl boa = null;
    if(adp == null)
      throw new OBJ_ADAPTER("Unknown adapter type: " + adapterName );
    if(adp instanceof Class){
      Class cls = (Class)adp;
      try{
          boa = (BOAImpl)cls.newInstance();
      } catch(Exception ex){
        // Any failure of the no-argument constructor, including a class that is not a BOAImpl,
        // becomes INTERNAL.
        throw new INTERNAL("Error creating class " + cls);
      }

      _adapters.remove(adapterName);
      _adapters.put(adapterName, boa);
      boa.init(_orb, props);
    }else if (adp instanceof BOAImpl) {
      boa = (BOAImpl)adp;
    }else
      throw new INTERNAL("Incorrect type in adapters table");
    return boa;
  }

  public void addRegistrar(Registrar reg){
    _registrars.addElement(reg);
  }

  public void removeRegistrar(Registrar reg){
    _registrars.removeElement(reg);
  }

  /**
   * Every registrar is called in the order it was added; the four notify methods below share this
   * pattern.
   */
  public void registerActivation(ActivationRecord ar, boolean unbind ){
    Enumeration enumr = _registrars.elements();
    while(enumr.hasMoreElements()){
       ((Registrar)enumr.nextElement()).registerActivation(ar, unbind);
    }
  }

  public void unregisterActivation(ActivationRecord ar, boolean unbind ){
    Enumeration enumr = _registrars.elements();
    while(enumr.hasMoreElements()){
       ((Registrar)enumr.nextElement()).unregisterActivation(ar, unbind);
    }
  }

  public void registerPOA(POA poa, boolean rebind) {
    Enumeration enumr = _registrars.elements();
    while (enumr.hasMoreElements()) {
       ((Registrar)enumr.nextElement()).registerPOA(poa, rebind);
    }
  }

  public void unregisterPOA(POA poa, boolean unbind) {
    Enumeration enumr = _registrars.elements();
    while (enumr.hasMoreElements()) {
       ((Registrar)enumr.nextElement()).unregisterPOA(poa, unbind);
    }
  }

  /**
   * Keys cover every registered name, whether or not it has been built yet.
   */
  public Enumeration getAdapters(){
    return _adapters.keys();
  }

  /**
   * Returns null both for unknown names and for names still held as a class because BOA_init has
   * not run for them.
   */
  public BOAImpl getAdapter(String adapterName){
    Object adp = _adapters.get(adapterName);
    if(adp instanceof BOAImpl){
        return(BOAImpl)adp;
    }
    return null;
  }

  /**
   * Counts every registered name, including the ones not yet built.
   */
  public int getNumAdapters(){
    return _adapters.size();

  }

}
