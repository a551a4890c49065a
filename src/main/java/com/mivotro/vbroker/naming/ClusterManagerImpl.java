/*
 * Serves the cluster manager operations: creating a cluster bound to a named load-balancing
 * criterion, finding a cluster by name under a naming context, listing clusters, and shutting
 * down. The constructor sets the factory's prop-bind flag from an ORB property and then calls
 * init. init creates three POAs under the root POA, registers the cluster activator, activates
 * this servant, installs the criteria and activates the root POA manager. The POAs, the criterion
 * manager and the logging flags are held on the shared BaseFactory, so every later operation
 * depends on init having stored them there. getRequiredRoles accepts only the four operation names
 * kept in _methods.
 */
package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.ObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterManagerPOA;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantRetentionPolicyValue;

public class ClusterManagerImpl extends ClusterManagerPOA implements ObjectAccessPolicy {

  /**
   * Kind of the empty-id name component that create_cluster and _convertToServant resolve; only
   * the side effect of activating the target servant matters, and the result is discarded.
   */
  public static String CLUSTER_MGR_EMPTY_NC_KIND = "cluster.manager.empty.name.component.kind";

  private BaseFactory _factory = null;

  /**
   * 10*1000 = 10000, inserted as a long into the policy Any used when init creates the cluster
   * iterator POA.
   */
  private static final int ITERATOR_TIMEOUT = 10*1000;

  /**
   * The interface to the client Activator.
   */
  private NamingContextFactoryDelegate _delegate = null;

  /**
   * Joined with an operation name to form the lookup key, for example
   * "required_roles.ClusterManager.find_cluster".
   */
  private static String CLUSTER_MGR_RR_PREFIX =
    "required_roles.ClusterManager.";

  protected boolean              _debug = false;
  protected POA                  _clusterMgrPOA;
  protected String               _clusterName;
  /**
   * Keys are the only operation names getRequiredRoles accepts; the int pairs are stored, but this
   * class reads only the key set.
   */
  private static Hashtable       _methods = new Hashtable();

  static
  {
      _methods.put("create_cluster", new int[] {0, 0} );
      _methods.put("find_cluster", new int[] {0, 1} );
      _methods.put("find_cluster_str", new int[] {0, 2} );
      _methods.put("clusters", new int[] {0, 3} );
  }

  /**
   * _factory must be assigned first, because both the property read and init reach the ORB through
   * it. For oid "7", _clusterName becomes "CLUSTER_MANAGER_7".
   */
  public ClusterManagerImpl(String oid, NamingContextFactoryDelegate delegate,
                            BaseFactory factory) {
    _factory = factory;
    _delegate = delegate;
    _clusterName = "CLUSTER_MANAGER_" + oid;
    // Only the value 1 turns prop-bind on; any other value turns it off.
    if( ((ORB)_factory.orb()).getPropertyManager().getInt("vbroker.naming.propBindOn") == 1 )
      _factory.isPropBindOn(true);
    else
      _factory.isPropBindOn(false);
    // Runs last, after the factory and delegate are set, because init registers the activator
    // through _delegate and stores its POAs on _factory.
    init(oid);
  }

  public String[] getRequiredRoles(String opName) {
    // An unknown name raises BAD_OPERATION instead of returning an empty role list.
    if(_methods.containsKey(opName))
      return BaseFactory.boap.getRequiredRoles
        (CLUSTER_MGR_RR_PREFIX+opName);
    else
      throw new BAD_OPERATION("No operation named "+opName);
  }

  public String getRunAsRole(String opName) {
    // No operation runs under a separate role.
    return null;
  }


   /**
    * Returns a reference to a new cluster under a fresh name from the delegate, with its servant
    * given a Criterion built by the named factory, or null if any step fails.
    */
   public Cluster create_cluster (String criterion) {

     boolean logged = false;

     try {
       // The call is checked in read-only mode or logged when update logging is on; the criterion
       // is passed as a parameter only when update logging is on, so read-only mode alone passes
       // null.
       if (_factory._logUpdate || _factory._readOnly) {
         String[] params = null;
         if (_factory._logUpdate) {
           params = new String[1];
           params[0] = criterion;
         }
         logged = _factory.logAndCheck("ClusterManager","create_cluster", params);
       }

       if(LOG._logger != null &&
          LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
         LOG._logger.debug("ClusterManagerImpl.create_cluster: Entering ");

      Cluster cluster = null;

      try {

        // generate a unique cluster name
        String clusterName = _delegate.getIndexForCluster();

        if(LOG._logger != null &&
           LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
          LOG._logger.debug("ClusterManagerImpl.create_cluster: clusterName = "+clusterName);

        // This creates a reference without a servant; the cluster POA uses a servant manager, so
        // the servant comes into being on the first request.
        org.omg.CORBA.Object obj = _factory.clusterPOA().create_reference_with_id(clusterName.getBytes(), "IDL:omg.org/CosNamingExt/Cluster:1.0");

        cluster = ClusterHelper.narrow(obj);

        // activate the empty context only for persistence
        try {
          // Any exception is ignored because the call is made only for its activation side effect.
          cluster.resolve(new NameComponent("",CLUSTER_MGR_EMPTY_NC_KIND));
        } catch (Exception e) {
        }

        // get a servant reference to this cluster
        byte[] oid = clusterName.getBytes();
        // Relies on the resolve above having activated the servant; otherwise id_to_servant fails
        // and null is returned.
        Servant servant = _factory.clusterPOA().id_to_servant(oid);

        // create a delegate for the Cluster which will export the relavent Cluster behaviour
        Criterion criterionO  = _factory.criterionManager().get_criterion(criterion).create(cluster);

        ((ClusterImpl) servant).setCriterion(criterionO);
        // Records the criterion type under the generated cluster name through the delegate.
        _delegate.storeCriterion(clusterName, Schema.getCriterionType(criterion));
      } catch (Exception e) {
        if(LOG._logger != null &&
          LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          LOG._logger.err(null,"Failure! Unable to create a new cluster. ", null, e);
        // Any exception from the steps above gives a null result rather than a thrown error to the
        // caller.
        cluster = null;
      }

      if(LOG._logger != null &&
        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("ClusterManagerImpl.create_cluster: Leaving ");
      return cluster;
    } finally {
      // doneLogAndCheck is paired only with a logAndCheck that returned true, and it runs even
      // when creation failed.
      if (logged) {
        _factory.doneLogAndCheck();
      }
    }
  }


 /**
  * Validation checks only the first component: its id and kind must be non-null, its id non-empty,
  * and both at most 255 characters; the kind may be empty. Later components are not checked here.
  */
 public Cluster find_cluster(NamingContext destination_context, NameComponent[] n)
		throws ClusterNotFound, CannotProceed, InvalidName {
  if(LOG._logger != null &&
      LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("ClusterManagerImpl.find_cluster: Entering ");

  if ((n == null) || (n.length == 0)) {
    if(LOG._logger != null &&
       LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
      LOG._logger.err(null, "ClusterManagerImpl._validateNameComponent: " +
                         "NameComponent is null or length is 0");
    throw new InvalidName();
  }
  if ((n[0].id==null) || (n[0].kind==null)) {
    if(LOG._logger != null &&
       LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
      LOG._logger.err(null, "ClusterManagerImpl._validateNameComponent: " +
                         "Name.id/Name.kind is null");
    throw new InvalidName();
  }
  if ((n[0].id.length() == 0)){
    if(LOG._logger != null &&
        LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
      LOG._logger.err(null, "ClusterManagerImpl._validateNameComponent: " +
                         "Name.id length is 0");
    throw new InvalidName();
  }
  if ((n[0].id.length() > 255 || n[0].kind.length() > 255)){
    if(LOG._logger != null &&
        LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
      LOG._logger.err(null, "ClusterManagerImpl._validateNameComponent: " +
                         "Name.id/Name.kind length exceeds 255");
    throw new InvalidName();

  }

  if(LOG._logger != null &&
      LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("ClusterManagerImpl.find_cluster: name[0].id = "+n[0].id);

  NamingContextExt ctx=null;
  Cluster cluster = null;
  org.omg.CORBA.Object rest=null;

  try {
    // For a name a/b/c, a/b is resolved from destination_context and c is then looked up through
    // that context's servant. A one-component name is looked up directly in destination_context.
    if(n.length>1) {
      // The first n-1 components were the name of the context - now drop the last
      ctx = NamingContextExtHelper.narrow(destination_context.resolve(_dropLastComponent(n)));
    }
    else
        ctx =  NamingContextExtHelper.narrow(destination_context);

    // This is null when the context's servant cannot be obtained from this factory's context POA.
    NamingContextExtWrapper w = _convertToServant(ctx);

    if (w == null) {
      if(LOG._logger != null &&
          LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, "ClusterManagerImpl.find_cluster: Failed- Remote/invalid context");
      throw new ClusterNotFound("Remote/invalid context context",
                                ClusterNotFoundReason.not_context, n);
    }

    rest=w.resolveCluster(n[n.length-1]);
    cluster=ClusterHelper.narrow(rest);


  } catch (BAD_PARAM bp) {
    if(LOG._logger != null &&
        LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, " Cannot find cluster! ");
    throw new CannotProceed(destination_context,n);
  } catch (NotFound nf) {
    // The NotFound reason is mapped by its integer value, and the unresolved rest of the name is
    // kept.
    throw new ClusterNotFound(ClusterNotFoundReason.from_int(nf.why.value()),nf.rest_of_name);
  }
  catch (ClusterNotFound cnf){
      throw cnf;
  }
  catch (CannotProceed cp){
      throw cp;
  }
  catch (InvalidName in){
      throw in;
  }
  catch (org.omg.CORBA.SystemException se){
      throw se;
  }
  catch (Exception e) {
      if(LOG._logger != null &&
          LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          LOG._logger.err(null, " Find cluster fails! "+e, null, e);
  }

  if(LOG._logger != null &&
      LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("ClusterManagerImpl.find_cluster: Leaving ");

  return cluster;
 }

 public Cluster find_cluster_str(NamingContext destination_context, String sn)
    throws ClusterNotFound, CannotProceed, InvalidName {
    // The string name is converted by NamingUtil.to_name, and the result then goes through the
    // same validation.
    return find_cluster(destination_context,NamingUtil.to_name(sn));
  }


  public Cluster[] clusters(){
    if(LOG._logger != null &&
        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("ClusterManagerImpl.clusters(): Entered and Leaving");
    // The delegate builds the list from the cluster POA that init stored on the factory.
    return _delegate.getClusters(_factory.clusterPOA());
  }

  final boolean debug() {
    return _debug;
  }

  final void debug(boolean on) {
    _debug = on;
  }

  public NamingContextExt create_context() {
      return _factory.create_context();
  }

  /**
   * Returns null, after logging, if servant_to_reference fails.
   */
  protected ClusterManager get_cluster_manager() {
    if(LOG._logger != null &&
     LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    LOG._logger.debug("ClusterManagerImpl.get_cluster_manager: Entering ");
    ClusterManager cluster_mgr = null;
    try {
      cluster_mgr = ClusterManagerHelper.narrow(
                        _clusterMgrPOA.servant_to_reference(this));
    } catch (Exception e) {
      if(LOG._logger != null &&
        LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, " Unable to get a reference to the cluster manager! ",null, e);
    }
    if(LOG._logger != null &&
     LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    LOG._logger.debug("ClusterManagerImpl.get_cluster_manager: Leaving ");
    return cluster_mgr;
  }


  public void shutdown() {
    if(LOG._logger != null &&
         LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
    LOG._logger.info(null, " Cluster Manager is shutting down. ");
    // The cluster POA and the iterator POA are destroyed before the manager's own POA.
    // destroy(true, false) etherealizes the servants and does not wait for requests still in
    // progress.
    _factory.clusterPOA().destroy(true, false) ;
    _factory.clusterIteratorPOA().destroy(true, false) ;
    _clusterMgrPOA.destroy(true, false) ;
    if(LOG._logger != null &&
         LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
    LOG._logger.info(null, " Cluster Manager shutting down completed. ");
  }

  protected CriterionManager get_criterion_manager() {
    return _factory.criterionManager();
  }


  protected void contextPOA(POA cpoa) {
    _factory.contextPOA(cpoa);
  }

  /**
   * Builds the manager POA, iterator POA and cluster POA, then registers the activator, activates
   * this servant with the oid bytes, installs the criteria and finally opens the shared POA
   * manager.
   */
  protected void init(String oid) {

    if(LOG._logger != null &&
         LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("ClusterManagerImpl.init: Entering ");

    PropertyManager pm = ((ORB)_factory.orb()).getPropertyManager();

    PolicyListHolder policies = new PolicyListHolder();
    try {


      POA rpoa = POAHelper.narrow(_factory.orb().resolve_initial_references("RootPOA"));
      _factory.rootPOA(rpoa);
      Any bindingPolicyAny = _factory.orb().create_any();
      BindSupportPolicyValueHelper.insert(bindingPolicyAny, BindSupportPolicyValue.BY_INSTANCE);
      // The binding-support Any carries BY_INSTANCE for the manager's persistent, retaining POA.
      Policy bsp = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(1447645953, bindingPolicyAny);

      String clu_mgr_poa_name = "CLU_MNG_POA";
      Policy[] pd = null;
      // The static BaseFactory.qop policy is added only when it is set, and the same rule is used
      // for the cluster POA.
      if(BaseFactory.qop != null)
      {
        Policy[] t = {rpoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
          rpoa.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN), bsp, BaseFactory.qop};
        pd = t;
      }
      else
      {
        Policy[] t = {rpoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
            rpoa.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN), bsp };
        pd = t;
      }
      policies.value = pd;
      ((ORB)_factory.orb()).getPOACreationInterceptor().pre_create(rpoa, clu_mgr_poa_name, policies, rpoa.the_POAManager());
      // policies.value is read back after pre_create, so any change the interceptor makes to the
      // holder is what create_POA receives.
      _clusterMgrPOA = rpoa.create_POA(clu_mgr_poa_name, rpoa.the_POAManager(), policies.value);

      Any iterPolicyAny = _factory.orb().create_any();
      iterPolicyAny.insert_long(ITERATOR_TIMEOUT);
      Policy iterPolicy = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(
                                       1447645955, iterPolicyAny);
      // Iterators get a transient POA with implicit activation, unlike the persistent POAs for the
      // manager and the clusters.
      Policy[] iterPolicies = {
        rpoa.create_lifespan_policy(LifespanPolicyValue.TRANSIENT),
        rpoa.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION),
        iterPolicy
      };

      String clu_iter_poa_name = "CLU_ITER_POA";

      policies.value = iterPolicies;
      ((ORB)_factory.orb()).getPOACreationInterceptor().pre_create(rpoa, clu_iter_poa_name, policies, rpoa.the_POAManager());

       POA iterPOA = rpoa.create_POA(clu_iter_poa_name, rpoa.the_POAManager(),
                                  policies.value);
       _factory.clusterIteratorPOA(iterPOA);

       // The same Any is overwritten with BY_POA only after bsp was created from it, and bsp2 is
       // built from the new content.
       BindSupportPolicyValueHelper.insert(bindingPolicyAny, BindSupportPolicyValue.BY_POA);
       Policy bsp2 = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(1447645953,
	 bindingPolicyAny);

       // The POA for the Clusters.
       String clusterPOAName = null;
       Policy[] p = null;
       // A property value of 1 gives the fixed name "CLUSTER_POA"; otherwise factOID is appended,
       // so a factOID of "X" gives "CLUSTER_POAX".
       if(pm.getInt("vbroker.naming.enableVB45Startup", 0) == 1)
         clusterPOAName = "CLUSTER_POA";
       else
	 clusterPOAName = "CLUSTER_POA" + _factory.factOID;

       if(BaseFactory.qop != null)
       {
	 Policy[] u = {
          bsp2,
          rpoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
          rpoa.create_request_processing_policy(RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
          rpoa.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN),
	  BaseFactory.qop
        };
	p = u;
      }
      else
      {
	 Policy[] u = {
          bsp2,
          rpoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
          rpoa.create_request_processing_policy(RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
          rpoa.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN)
         };

        p = u;
      }

      policies.value = p;
      ((ORB)_factory.orb()).getPOACreationInterceptor().pre_create(rpoa, clusterPOAName, policies, rpoa.the_POAManager());
      POA createdCPOA = rpoa.create_POA(clusterPOAName, rpoa.the_POAManager(),
                                  policies.value);
      // Stored on the factory because create_cluster, clusters and shutdown all fetch the cluster
      // POA from there.
      _factory.clusterPOA(createdCPOA);

      // register the activator for the clusters
      _delegate.registerActivatorForCluster(_factory.clusterPOA(), _factory);


      // activate the Cluster Manager
      _clusterMgrPOA.activate_object_with_id(oid.getBytes(), this);

      // get the Criterion Manager and install the pluggable criteria
      _factory.criterionManager(new CriterionManagerImpl());
      // Criteria must be installed before create_cluster looks them up by name.
      _installCriteria(_factory.criterionManager());


      // All three POAs share the root POA manager, so this one call lets them all start taking
      // requests.
      rpoa.the_POAManager().activate();

      // Reads a JVM system property, not the ORB property manager; only "1" logs the ready
      // message.
      if(System.getProperty("vbroker.naming.outProcess", "0").equals("1"))
      {

        if(LOG._logger != null &&
         LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
          LOG._logger.info(null, "ClusterManager "+ oid + " is ready.");

      }

    }
    catch (Exception e) {
      // Any failure is logged without its exception and is not rethrown, so the constructor still
      // returns even if only some POAs were created.
      if(LOG._logger != null &&
        LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, " Unable to initialise the cluster manager!  ");
    }

    if(LOG._logger != null &&
         LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("ClusterManagerImpl.init: Leaving ");
  }

  /**
   * Drops the last component in the name.
   *
   * @param name a NameComponent[]
   * @return a new name with the last component dropped
   */
  private NameComponent [] _dropLastComponent(NameComponent[] name) {
    // name.length must be at least 1; find_cluster calls this only when the length is greater than
    // 1. A three-component name yields its first two components.
    NameComponent []head = new NameComponent[name.length - 1];
    System.arraycopy(name, 0, head, 0, name.length - 1);
    return head;
  }

  /**
   * Generates the tail of a NameComponent[].
   *
   * @param name a NameComponent[]
   * @return a new NameComponent[] that is a tail of name
   */
  private NameComponent[] _tail(NameComponent[] name) {
    // A three-component name yields its last two components.
    NameComponent []tail = new NameComponent[name.length - 1];
    System.arraycopy(name, 1, tail, 0, name.length - 1);
    return tail;
  }


  /**
   * Generates the first component of a NameComponent[].
   *
   * @param name a NameComponent[]
   * @return a the first component of name
   */
  private NameComponent[] _head(NameComponent[] name) {
    // Returns a new one-element array that holds name[0].
    NameComponent []head = new NameComponent[1];
    head[0] = name[0];
    return head;
  }

   /**
   * Given a reference to the corresponding Context, it returns a reference
   * to the Vbroker specific Context implementation that shall be responsible
   * for servicing this request, or null if it cannot be obtained.
   */
  private NamingContextExtWrapper _convertToServant (NamingContextExt context) {

    // First resolves the empty-id name on the context so that its servant is activated, then asks
    // the factory's context POA for that servant.
    if(LOG._logger != null &&
     LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      LOG._logger.debug("ClusterManagerImpl._convertToServant: Entering ");
      LOG._logger.debug("ClusterManagerImpl._convertToServant: context = "+context);
    }
   try {
      NameComponent[] name = new NameComponent[1];

      // The empty id makes the resolve fail, and InvalidName is the outcome logged as the expected
      // case; the resolve is made only for its activation side effect.
      name[0] = new NameComponent("",CLUSTER_MGR_EMPTY_NC_KIND);

      context.resolve(name);
    } catch(Exception e) {
      if(LOG._logger != null &&
        LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        if(e instanceof InvalidName)
          LOG._logger.debug("ClusterManagerImpl._convertToServant: activated context");
        else
          LOG._logger.debug("ClusterManagerImpl._convertToServant: got exception" + 
                               "trying to activate the context:\n"+e.toString());
      }
    }


    NamingContextExtWrapper w = null;
    try {
      // A reference from another POA, or a servant that is not a NamingContextExtWrapper, raises
      // an exception here that is logged, and null is then returned.
      w  = (NamingContextExtWrapper)_factory.contextPOA().reference_to_servant(context);
    } catch (Exception e) {
      if(LOG._logger != null &&
        LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, "Failure: conversion to servant in Cluster Manager. ",null, e);
    }
    if(LOG._logger != null &&
     LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("ClusterManagerImpl._convertToServant: Leaving ");
    return w;
  }

  private void _installCriteria(CriterionManager m) {
    // These two names are what get_criterion resolves; adding a name again replaces its factory.
    m.add_criterion("RoundRobin", new RoundRobinFactory());
    m.add_criterion("SmartRoundRobin", new SmartRoundRobinFactory());
  }

}
