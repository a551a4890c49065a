/*
 * Implements a naming context servant that checks names, splits compound names and hands simple
 * names to a per-context delegate that holds the bindings. Names longer than two components are
 * walked by _resolveSeqCtx, and two-component names by _resolveCtx, to reach a target context; the
 * remaining components are then re-issued to that context by a CORBA call. Each updating operation
 * calls the factory's logAndCheck when update logging or read-only mode is on, and calls
 * doneLogAndCheck in finally only when logAndCheck returned true. When caching is on, a
 * ContextCache registered in the factory's cache table serves single-component lookups and is
 * cleared on rebind and unbind. When implicit clustering (isPropBindOn) is on, a simple-name bind
 * adds the object as a member of a cluster bound under that name.
 */
package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.ObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.Empty;
import com.mivotro.vbroker.CosNamingExt.NamingContextExtExtendedHelper;
import com.mivotro.vbroker.CosNamingExt.NamingContextExtExtendedPOA;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Hashtable;
import java.util.Random;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ObjectHolder;
import org.omg.CosNaming.BindingIteratorHelper;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextExtPackage.InvalidAddress;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.PortableServer.POAPackage.WrongAdapter;

/**
 * The NamingContextExtWrapper is a class to provide the implementation
 * for CosNaming::NamingContextExt. It acts as a facade to the NamingContext
 * which is a delegate which does the real work.
 * 
 */
class NamingContextExtWrapper 
extends NamingContextExtExtendedPOA
implements ObjectAccessPolicy
{

  /**
   * Holds this context's own bindings; every single-component operation ends up here, and compound
   * names use it to resolve their first component.
   */
  private NamingContextDelegate _delegate;
  /**
   * Shared factory supplying the POAs, the cluster manager, the cache table, the caching and
   * clustering switches and the logAndCheck gate.
   */
  protected BaseFactory _factory;
  private String _name;
  /**
   * Created only when the factory's caching is on and null otherwise, so each use is guarded by
   * isCacheOn.
   */
  private ContextCache _cache;

  /** Optimization threshold 
   * taken when we are about to do a sequential resolve.
   * The idea is to distinguish if we have to iterate through multiple resolves or not.
  */
  private final int OPTIMISED_THRESHOLD = 2;

  /** Remote Reference type 
   *
  */
  private final int REMOTE_REFERENCE_TYPE = 1;

  /** Object type 
  */
  private final int OBJECT_TYPE = 0;

  private final double CACHE_RATIO = 0.90;

  /**
   * Shared by all instances; supplies the starting number for the member ids that bind generates
   * for implicit clustering.
   */
  private static Random random = new Random();

  /**
   * this vbroker specific property is used for determining required roles
   * for access control, when adapter is set with MANAGED poicy.
   */
  private static String CONTEXT_RR_PREFIX =
    "required_roles.Context.";

  /**
   * Hashtable containg method names that are handled by this Servant
   */
  private static Hashtable _methods = new Hashtable();

  static {
    // getRequiredRoles reads only the keys of this table, so the int pairs play no part in that
    // check.
    _methods.put("unbind_from_cluster",new int[]{0,0});
    _methods.put("is_ncluster_type",new int[]{0,1});
    _methods.put("to_string"		,new int[]{0,0});
    _methods.put("to_name"		,new int[]{0,1});
    _methods.put("to_url"		,new int[]{0,2});
    _methods.put("resolve_str"	,new int[]{0,3});

    _methods.put("bind"		,new int[]{1,0});
    _methods.put("rebind"		,new int[]{1,1});
    _methods.put("bind_context"	,new int[]{1,2});
    _methods.put("rebind_context"	,new int[]{1,3});
    _methods.put("resolve"		,new int[]{1,4});
    _methods.put("unbind"		,new int[]{1,5});
    _methods.put("new_context"	,new int[]{1,6});
    _methods.put("bind_new_context",new int[]{1,7});
    _methods.put("destroy"		,new int[]{1,8});
    _methods.put("list"		,new int[]{1,9});
  }

  /**
   * Whether this context gets a cache is decided once, here, from isCacheOn. The factory's ORB is
   * cast to the broker's own ORB class to reach its property manager.
   */
  NamingContextExtWrapper(String name, NamingContextDelegate delegate
                          , BaseFactory factory) {
    _factory =factory;
    PropertyManager mgr = ((ORB)_factory.orb()).getPropertyManager();
    _delegate = delegate;
    _name = name;

    //If cache-on is set the cache will be created
    if(_factory.isCacheOn()) {
      // The cache capacity comes from the naming cache size property.
      int size = mgr.getInt("vbroker.naming.cacheSize");
      _cache = new ContextCache(size);
      try {
        // Registers the cache in the factory table under the delegate's OID. Any failure is
        // swallowed, leaving the cache usable locally but unregistered.
        _factory.cacheTable().put(_delegate.getOID(),_cache);
      } catch(Exception e) {}
    }
  }

  /**
   * Removes obj from the cluster bound under the name, and removes the cluster itself once it has
   * no members left. It needs implicit clustering; otherwise it throws CannotProceed with a null
   * context and an empty rest of name.
   */
  public void unbind_from_cluster(NameComponent[] n, org.omg.CORBA.Object obj)
  throws NotFound,CannotProceed,InvalidName {

    boolean entered = false;
    try {
      if (!_factory.isPropBindOn()) {
        throw new CannotProceed(null,new NameComponent[0]);
      }
      // The arguments are passed only when update logging is on; in read-only mode alone,
      // logAndCheck gets null. Its boolean result decides whether finally releases the gate.
      if (_factory._logUpdate || _factory._readOnly) {
        Object args[] = null;
        if(_factory._logUpdate)
          args = new Object[] {n,obj};
        entered = _factory.logAndCheck("NamingContextExtExtended",
                                       "unbind_from_cluster",args);
      }

      _validateName(n);
      // Unlike bind, which keeps two-component names here, any compound name is forwarded: the
      // context holding the last component repeats this call with the remaining name.
      if (n.length > 1) {
        //Need to resolve the naming context where the cluster is registerd
        NamingContext nc[] = new NamingContext[1];
        NameComponent[] remaining_name = _resolveSeqCtx(n,nc);
        //Let that context unbind the remaining name
        NamingContextExtExtendedHelper.narrow(nc[0]).
        unbind_from_cluster(remaining_name,obj);
      }
      else {
        //Resolve the cluster
        try {
          // reference_to_servant works only for clusters served by the factory's cluster POA;
          // otherwise WrongAdapter becomes CannotProceed, and a missing cluster becomes NotFound
          // with the whole name. Any other exception is dropped and the call returns normally.
          Cluster c = ClusterHelper.narrow(_delegate.resolveCluster(n[0]));
          ClusterImpl clusterImpl = (ClusterImpl)_factory.clusterPOA().
            reference_to_servant(c);
          //The unbind_from_cluster
          clusterImpl.unbindObject(obj);
          //if cluster is empty, destroy it.
          try{
            // select serves only as an emptiness probe, and its result is ignored. Empty means no
            // members remain, so the cluster is destroyed first and then its name is unbound here.
            c.select();
          }catch (Empty ex) {
            c.destroy();
            _delegate.unbind(n[0]);
          }
        }catch (WrongAdapter ex) {
          throw new CannotProceed(null,new NameComponent[0]);
        }catch (ClusterNotFound cx) {
          throw new NotFound(NotFoundReason.missing_node,n);
        }catch (CannotProceed cp) {
          throw cp;
        }catch (Exception e) {

        }
      }
    }
    finally {
      if(entered)
        _factory.doneLogAndCheck();
    }
  }

  /**
   * Method to check if this name is a ncluster and if so
   * we return it.
   */
  public boolean is_ncluster_type(NameComponent[] n, ObjectHolder obj)
  throws NotFound,CannotProceed,InvalidName {

    // A one-component name sets obj to the cluster and returns true, or sets it to null and
    // returns false when no cluster is bound. CannotProceed and InvalidName still propagate.
    _validateName(n);
    if (n.length > 1) {
      //Need to resolve the naming context where the cluster is registerd
      NamingContext nc[] = new NamingContext[1];
      NameComponent[] remaining_name = _resolveSeqCtx(n,nc);
      //Let that context check the remaining name
      return NamingContextExtExtendedHelper.narrow(nc[0]).
        is_ncluster_type(remaining_name,obj);
    }
    else {
      //Resolve the cluster
      try {
        org.omg.CORBA.Object ncluster =
          _delegate.resolveCluster(n[0]);
        obj.value = ncluster;
        return true;
      }catch (ClusterNotFound cx) {
        obj.value =null;
        return false;
      }
    }
  }


  ///////////////////////////////////////////////////////////////////
  //                ObjectAccessPolicy methods                     //
  ///////////////////////////////////////////////////////////////////

  /** Get list of roles required to invoke the given operation.
    * @param operation Name of operation
    * @return array of roles.
    * @return null = allow access to operation to anyone.
    */
  public String[] getRequiredRoles(String operation)
  {
    // Standard object operations starting with an underscore return null, which opens them to
    // anyone. The switch on the second character limits how many string comparisons run. Other
    // underscore names fall through to the table, which has no such keys, so they end in
    // BAD_OPERATION.
    if (operation.charAt(0) == '_') {
      if (operation.length() >= 2) {
        switch(operation.charAt(1))
        {
        case 'n':
          if (operation.equals("_non_existent")) { return null; }
          break;
        case 'i':
          if (operation.equals("_is_a")) { return null; }
          break;
        case 'g':
          if (operation.equals("_get_interface")) { return null; }
          if (operation.equals("_get_domain_managers")) { return null; }
          break;
        case 'r':
          if (operation.equals("_resolve_reference")) { return null; }
          break;
        }
      }
    }
    if (_methods.containsKey(operation)) {
      // For example, "resolve" looks up "required_roles.Context.resolve" through the factory's
      // static boap.
      String required_roles_property = CONTEXT_RR_PREFIX + operation;
      return BaseFactory.boap.getRequiredRoles(required_roles_property);
    }
    // Any name that is not in the table, underscore names included, is rejected here.
    throw new BAD_OPERATION("No operation named " + operation);
  }

  /** @return null = run-as the 'called' principal's role.
    */
  public String getRunAsRole(String operation)
  {
    return null;
  }


  /**
   * Synchronized on this wrapper. A name of more than two components is bound on the context that
   * _resolveSeqCtx reaches. A two-component name is bound on the context named by its first
   * component. A one-component name is bound either into a cluster or directly on the delegate.
   */
  public synchronized void bind(NameComponent[] n, org.omg.CORBA.Object obj)
  throws NotFound,CannotProceed,InvalidName,AlreadyBound {
    boolean entered = false;
    try {
      if(_factory._logUpdate || _factory._readOnly) {
        Object args[] = null;
        if(_factory._logUpdate)
          args = new Object[] {n,obj};
        entered = _factory.logAndCheck("NamingContext","bind",args);
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.bind: Entering ");
      _validateName(n);
      // The null-object check comes after name validation, so a bad name reports InvalidName
      // first.
      if(obj == null) {
        throw new BAD_PARAM();
      }
      if(n.length > 2) {
        NamingContext []ctx = new NamingContext[1];
        NameComponent[] name = _resolveSeqCtx(n,ctx);
        ctx[0].bind(name,obj);
        return;
      } else {
        if(n.length == 1){
          if(_factory.isPropBindOn()) {
            Cluster cl = null;
            org.omg.CORBA.Object oNCluster = null;
            // The delegate's lock is held from the cluster lookup through its creation and
            // binding. Among callers that lock the same delegate, the cluster for a name is
            // therefore created at most once.
            synchronized(_delegate) {
              try {
                oNCluster = _delegate.resolveCluster(n[0]);
                cl = ClusterHelper.narrow(oNCluster);
              }catch(ClusterNotFound cnt) {
                // A new cluster is made by the factory's cluster manager with the
                // "SmartRoundRobin" criterion and is bound under the name itself.
                cl = _factory.get_cluster_manager().
                  create_cluster("SmartRoundRobin");
                _delegate.bind(n[0],cl);
              }
            } //end of synchronized section
            boolean done = false;
            // The member id is "<base>x<millis>"; for example, base 42 at millis 5000 gives
            // "42x5000". On AlreadyBound, base is incremented and the id is rebuilt with a fresh
            // time. The loop ends only on success or on any other exception.
            int base = random.nextInt();
            StringBuffer id = null;
            while(!done){
              try {
                id = new StringBuffer();
                id.append(base).append('x').append(System.currentTimeMillis());
                cl.bind(new NameComponent(id.toString(),""),obj);
                done = true;
                if (LOG._logger !=null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                  StringBuffer debugBinding = new StringBuffer();
                  debugBinding.append("\nImplicit Object Clustering Bind Info:");
                  debugBinding.append("\nOBJECT           : "+ obj);
                  debugBinding.append("\nIMPLICIT ID      : "+ id);
                  LOG._logger.info(null,debugBinding.toString());
                }
              }catch (AlreadyBound ab) {
                //try again
                base++;
              }
            }
          } else {
            // Without clustering, the object is bound directly on the delegate.
            _delegate.bind(n[0],obj);
          }
        } else {
          // The first component must resolve to a context (type 3 or remote); that context then
          // binds the last component.
          NameComponent[] tail = _tail(n);
          _resolveCtx(n).bind(tail,obj);
        }
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.bind: Leaving");
    } finally{
      if(entered)
        _factory.doneLogAndCheck();
    }
  }

  /**
   * With clustering on, rebind calls bind, which runs its own validation and its own logAndCheck
   * inside this one. The object is added to the name's cluster as another member rather than
   * replacing anything, and AlreadyBound is ignored.
   */
  public void rebind(NameComponent[] n, org.omg.CORBA.Object obj)
  throws NotFound,CannotProceed,InvalidName {
    boolean entered = false;
    try{
      if(_factory._logUpdate || _factory._readOnly) {
        Object args[] = null;
        if(_factory._logUpdate)
          args = new Object[] {n,obj};
        entered = _factory.logAndCheck("NamingContext","rebind",args);
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.rebind: Entering ");
      if(obj == null) {
        throw new BAD_PARAM();
      }

      _validateName(n);

      if(_factory.isPropBindOn()) {
        try{
          bind(n,obj);
        }
        catch (AlreadyBound ab) {
        }

      } else {
        if(n.length > 2) {
          NamingContext []ctx = new NamingContext[1];
          NameComponent[] name = _resolveSeqCtx(n,ctx);
          ctx[0].rebind(name,obj);
          return;
        } else {
          if(n.length == 1){
            // After the binding is replaced, the cached entry is dropped so that resolve cannot
            // return the old object.
            _delegate.rebind(n[0],obj);
            if(_factory.isCacheOn()) {
              _cache.remove(n[0]);
            }
          } else {
            NameComponent[] tail = _tail(n);
            _resolveCtx(n).rebind(tail,obj);
          }
        }
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.rebind: Leaving ");
    }finally{
      if(entered) {
        _factory.doneLogAndCheck();
      }
    }
  }

  /**
   * Binding a context stores its type with the binding, and resolve, _resolveCtx and
   * _resolveSeqCtx later read that type to decide whether a compound name may pass through it.
   */
  public void bind_context(NameComponent[] n, NamingContext obj)
  throws NotFound,CannotProceed,InvalidName,AlreadyBound {
    boolean entered = false;
    try{
      if(_factory._logUpdate || _factory._readOnly) {
        Object args[] = null;
        if(_factory._logUpdate)
          args = new Object[] {n,obj};
        entered = _factory.logAndCheck("NamingContext","bind_context",args);
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.bind_context: Entering ");
      _validateName(n);
      if(obj == null) {
        //Invalid argument
        throw new BAD_PARAM();
      }
      if(n.length > 2) {
        NamingContext []ctx = new NamingContext[1];
        NameComponent[] name = _resolveSeqCtx(n,ctx);
        ctx[0].bind_context(name,obj);
        return;
      } else {
        if(n.length == 1){
          // _getCtxType gives 3 for a context served by the factory's context POA and
          // REMOTE_REFERENCE_TYPE (1) for any other.
          _delegate.bind_context(n[0],obj,_getCtxType(obj));
        } else {
          NameComponent[] tail = _tail(n);
          _resolveCtx(n).bind_context(tail,obj);
        }
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.bind_context: Leaving ");
    }finally {
      if(entered)
        _factory.doneLogAndCheck();
    }
  }

  public void rebind_context(NameComponent[] n, NamingContext obj)
  throws NotFound,CannotProceed,InvalidName {
    boolean entered = false;
    try{
      if(_factory._logUpdate || _factory._readOnly) {
        Object args[] = null;
        if(_factory._logUpdate)
          args = new Object[] {n,obj};
        entered = _factory.logAndCheck("NamingContext","rebind_context",args);
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.rebind_context: Entering ");
      _validateName(n);
      if(obj == null) {
        throw new BAD_PARAM();
      }
      if(n.length > 2) {
        NamingContext []ctx = new NamingContext[1];
        NameComponent[] name = _resolveSeqCtx(n,ctx);
        ctx[0].rebind_context(name,obj);
        return;
      } else {
        if(n.length == 1){
          // The type is recomputed for the new context, and the cache entry is dropped, as in
          // rebind.
          _delegate.rebind_context(n[0],obj,_getCtxType(obj));
          if(_factory.isCacheOn()) {
            _cache.remove(n[0]);
          }
        } else {
          NameComponent[] tail = _tail(n);
          _resolveCtx(n).rebind_context(tail,obj);
        }
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.rebind_context: Leaving ");
    }finally{
      if(entered)
        _factory.doneLogAndCheck();
    }
  }

  /**
   * Names longer than OPTIMISED_THRESHOLD (2) go through _resolveSeqCtx; for example,
   * ["a","b","c"] reaches the context for "b" and resolves ["c"] there. Names of one or two
   * components look up their first component in the cache, or on the delegate when the cache
   * misses.
   */
  public org.omg.CORBA.Object resolve(NameComponent[] n)
  throws NotFound,CannotProceed,InvalidName {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("NamingContextExtWrapper.resolve: Entering ");
    _validateName(n);
    if(n.length > OPTIMISED_THRESHOLD) {
      NamingContext []ctx = new NamingContext[1];
      NameComponent[] name = _resolveSeqCtx(n,ctx);
      return ctx[0].resolve(name);
    } else {
      org.omg.CORBA.Object obj= null;
      int []type = new int[1];
      int []nested = new int[1];
      try{
        if(_factory.isCacheOn()) {
          // A cache hit fills type[0] as well. A miss returns null and falls through to the
          // delegate.
          obj = _cache.resolve(n[0],type);
        }
        if(obj == null){
          // The nested index filled here is not used on this path.
          obj = _delegate.resolve(n[0],type,nested);
          if(_factory.isCacheOn()) {
            // The type is cached with the object so that later cache hits take the same branch
            // below.
            _cache.putEntry(n[0],obj,type[0]);
          }
        }

      }catch(NotFound ex) {
        // The first component failed, so the whole name is reported as unresolved.
        ex.rest_of_name= n;
        throw ex;
      }catch(CannotProceed cp) {
        NamingContext nctx;
        try {
          // CannotProceed is reissued with this context's reference and the tail. If that
          // reference cannot be obtained, the error is logged and resolve returns null.
          nctx=NamingContextHelper.narrow(_poa().servant_to_reference(this));
        } catch (Exception e) {
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
            LOG._logger.err(null, "NamingContextExtWrapper.resolve: fails! ",null, e);
          return null;
        }
        throw new CannotProceed(nctx,_tail(n));
      }
      //we got the object
      if (type[0] == REMOTE_REFERENCE_TYPE && n.length > 1) {
        //try again if type is remote reference
        return NamingContextHelper.narrow(obj).resolve(_tail(n));
      } else {
        // A one-component name returns whatever is bound, of any type.
        if (n.length == 1) {
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "NamingContextExtWrapper.resolve: Leaving...");
          return obj;
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
          LOG._logger.info(null, "NamingContextExtWrapper.resolve: type[0] = "+type[0]);
        // For a two-component name, the first component must be a local context (3) or a remote
        // reference (1); the second is then resolved by calling that context. For example,
        // ["a","b"] with "a" bound to a context yields that context's resolve(["b"]). Any other
        // type throws NotFound not_context with the whole name.
        if (type[0] == 3 ||
            type[0] == REMOTE_REFERENCE_TYPE) {
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("NamingContextExtWrapper.resolve: resolved object = "+obj);
          return NamingContextHelper.narrow(obj).resolve(_tail(n));
        }
        //Not a Context
        throw new NotFound(NotFoundReason.not_context,n);
      }
    }
  }

  /**
   * A name longer than two components is unbound on the context _resolveSeqCtx reaches; a
   * two-component name is unbound on its first context. For a one-component name with clustering
   * on, a cluster bound there is first checked for how many members it has.
   */
  public void unbind(NameComponent[] n)
  throws NotFound,CannotProceed,InvalidName {
    boolean entered = false;
    try {
      if(_factory._logUpdate || _factory._readOnly) {
        Object args[] = null;
        if(_factory._logUpdate)
          args = new Object[] {n};
        entered = _factory.logAndCheck("NamingContext","unbind",args);
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.unbind: Entering ");
      _validateName(n);
      if(n.length > OPTIMISED_THRESHOLD) {
        NamingContext []ctx = new NamingContext[1];
        NameComponent[] name = _resolveSeqCtx(n,ctx);
        ctx[0].unbind(name);
        return;
      } else {
        if(n.length == 1){
          Cluster c=null;
          if(_factory.isPropBindOn()) {
            int []type = new int[1];
            try {
              // Any failure here, including no cluster under the name, is treated as "no cluster",
              // and the plain unbind below runs.
              org.omg.CORBA.Object obj=_delegate.resolveCluster(n[0]);
              c = ClusterHelper.narrow(obj);
            }catch (Exception ex) {
              c=null;
            }
            BindingListHolder clusterBindingsHolder;
            if (c != null) {
              try {
                clusterBindingsHolder = new BindingListHolder();
                // Fetching at most two bindings is enough to tell zero, one or more members apart;
                // the iterator holder is discarded.
                c.list(2,clusterBindingsHolder,new BindingIteratorHolder());
                // With several members, nothing is unbound and the call returns after a warning.
                // With one member, that member is removed from the cluster before the name goes.
                if (clusterBindingsHolder.value.length > 1) {
                  if(LOG._logger !=  null && LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN))
                    LOG._logger.warning(null,"There are more than one objects clustered under the same name. Unbind has no effect.");
                  return;
                }
                else if (clusterBindingsHolder.value.length == 1) {
                  if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                    LOG._logger.info(null, "There is one objects clustered in this cluster.");
                  c.unbind(clusterBindingsHolder.value[0].binding_name[0]);
                }
              } catch (Exception ignored) {
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                  LOG._logger.debug("", ignored);
                // A failure while listing or removing the member becomes CannotProceed, and the
                // name stays bound.
                throw new CannotProceed(null,new NameComponent[0]);
              }
            }
            /* the single clustered object is unbound first, then the reference is removed */
          }
          // The name is unbound and its cache entry dropped before the cluster is destroyed. A
          // failure to destroy is only logged, so the name is gone either way.
          _delegate.unbind(n[0]);
          if(_factory.isCacheOn()) {
            _cache.remove(n[0]);
          }
          if(_factory.isPropBindOn() && c!=null) {
            /* destroy the cluster that was bound under this name */
            try {
              c.destroy();
            } catch (Exception e) {
              if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                LOG._logger.err(null, "NamingContextExtWrapper.unbind: Problem removing cluster ", null, e);
            }
          }
        } else {
          // A two-component name is unbound on the context named by its first component.
          NameComponent[] tail = _tail(n);
          _resolveCtx(n).unbind(tail);
        }
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.unbind: Leaving ");
    }finally{
      if(entered) {
        _factory.doneLogAndCheck();
      }
    }
  }


  /**
   * The context comes from the factory and is not bound anywhere. The gate is entered with no
   * arguments.
   */
  public NamingContext new_context() {
    boolean entered = false;
    try{
      if(_factory._logUpdate || _factory._readOnly) {
        entered = _factory.logAndCheck("NamingContext","new_context",null);
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.new_context: ");

      return _factory.create_context();
    }finally {
      if(entered) {
        _factory.doneLogAndCheck();
      }
    }
  }

  /**
   * For a one-component name, resolve is tried first: a successful lookup throws AlreadyBound, and
   * only NotFound leads on to creating the context.
   */
  public NamingContext bind_new_context(NameComponent[] n)
  throws NotFound,CannotProceed,InvalidName,AlreadyBound {
    boolean entered = false;
    try{
      if(_factory._logUpdate || _factory._readOnly) {
        Object args[] = null;
        if(_factory._logUpdate)
          args = new Object[]{n};
        entered = _factory.logAndCheck("NamingContext","bind_new_context",args);
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("NamingContextExtWrapper.bind_new_context: Entering");

      _validateName(n);
      if(n.length == 1){
        try {
          //If the Name already exists then we need to inform user
          org.omg.CORBA.Object obj = resolve(n);
          throw new AlreadyBound();
        } catch(NotFound ex) {
          //If not found then go on
          NamingContext ctx = new_context();
          try{
            bind_context(n,ctx);
          } catch (AlreadyBound ex2) {
            // If binding fails with AlreadyBound, NotFound or CannotProceed, the new context is
            // destroyed and the error rethrown. NotEmpty is ignored because the context has just
            // been created.
            try {
              ctx.destroy();
            } catch(NotEmpty ex3){
            }
            throw ex2;
          } catch(NotFound ex2) {
            try {
              ctx.destroy();
            } catch(NotEmpty ex3){
            }
            throw ex2;
          } catch(CannotProceed ex2) {
            try {
              ctx.destroy();
            } catch(NotEmpty ex3){
            }
            throw ex2;
          }
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("NamingContextExtWrapper.bind_new_context: Leaving");
          return ctx;
        }
      }

      // Compound names, even long ones, go one level at a time: the context named by the first
      // component repeats bind_new_context with the rest.
      NameComponent[] tail = _tail(n);
      NamingContext ctx = _resolveCtx(n).bind_new_context(tail);
      return ctx;
    } finally {
      if(entered)
        _factory.doneLogAndCheck();
    }
  }

  public void destroy() throws NotEmpty {
    boolean entered = false;
    try{
      if(_factory._logUpdate || _factory._readOnly) {
        entered = _factory.logAndCheck("NamingContext","destroy",null);
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.destroy: Entering");
      // The delegate is destroyed first; if it throws NotEmpty, nothing is deactivated or removed.
      _delegate.destroy();
      //Deactivate the name context
      try{
        // The servant is deactivated in its POA, and a failure is only logged.
        _poa().deactivate_object(_poa().servant_to_id(this));
      } catch(Exception ex) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          LOG._logger.err(null, " Destroy operation fails! ",null, ex);
      }
      if(_factory.isCacheOn()) {
        try {
          // The cache is removed from the factory table under a String key built from this
          // servant's object id in the context POA, and errors are ignored.
          _factory.cacheTable().remove(new String(_factory.contextPOA().servant_to_id(this)));
        } catch(Exception e) {}
      }
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info(null, "NamingContextExtWrapper.destroy: Leaving");
    } finally {
      if(entered)
        _factory.doneLogAndCheck();
    }
  }

  public void list(int n, BindingListHolder b,
                   BindingIteratorHolder bi) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("NamingContextExtWrapper.list: Entering ");
    BindingListHolder lst = new BindingListHolder();
    // The delegate fills b with up to n bindings and puts any it hands back for an iterator into
    // lst. A null lst.value means there are none, so bi is set to null.
    _delegate.list(n,b,lst);
    if(lst.value == null) {
      bi.value = null;
      return;
    }
    BindingIteratorWrapper iter = null;
    // The remaining bindings are served by a new iterator servant in the factory's iterator POA.
    // If activation fails, the error is logged and bi is left as the caller passed it.
    iter = new BindingIteratorWrapper(lst.value, null);
    try{
      _factory.ctxIteratorPOA().activate_object(iter);
      bi.value = BindingIteratorHelper.narrow(_factory.ctxIteratorPOA().servant_to_reference(iter));
    } catch(Exception ex) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, " Unable to initialise iterator for the list operation ",null, ex);
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info(null, "NamingContextExtWrapper.list: Leaving ");
  }

  /**
   * Conversions are handled by NamingUtil and use no context state, so their results do not depend
   * on this context's bindings.
   */
  public String to_string(NameComponent[] n)
  throws InvalidName {
    return NamingUtil.to_string(n);
  }

  public NameComponent[] to_name(String str)
  throws InvalidName {
    return NamingUtil.to_name(str);
  }

  public String to_url(String addr, String str)
  throws InvalidAddress, InvalidName {
    return NamingUtil.to_url(addr, str);
  }

  public org.omg.CORBA.Object resolve_str(String n) throws NotFound,
  CannotProceed,InvalidName {
    // The string is parsed by to_name first, so a malformed string throws InvalidName before any
    // lookup.
    return resolve(to_name(n));
  }

  /**
   * This method returns the cluster bound under the given name
   * in this naming context.
   * @return org.omg.CORBA.Object The Cluster with the requested name
   * @param n cluster name
   * @exception ClusterNotFound No cluster is bound under the requested name.
   * @exception CannotProceed Unable to resolve the requested cluster
   * @exception InvalidName The passed name is either null or invalid
   */
  protected org.omg.CORBA.Object resolveCluster(NameComponent n)
  throws ClusterNotFound, CannotProceed,InvalidName {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info(null, "NamingContextExtWrapper:resolveCluster: ");
    return _delegate.resolveCluster(n);
  }

  /**
   * If obj does not narrow to a cluster, it is returned unchanged. Otherwise the cluster's select
   * picks a member, and select throws Empty when the cluster has none.
   */
  private org.omg.CORBA.Object _clusterPick(org.omg.CORBA.Object obj) throws Empty {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info(null, "NamingContextExtWrapper._clusterPick: Entering ");
    Cluster cl;
    try {
      cl = ClusterHelper.narrow(obj);
    } catch (Exception ex) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, "NamingContextExtWrapper._clusterPick: not a cluster ", null, ex);
      return obj;
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info(null, "NamingContextExtWrapper._clusterPick: Leaving ");
    return cl.select();
  }

  /**
   * Gives last part of NC  ie. creates a new sequence equal to name except for the
   * first component
   */
  private NameComponent[] _tail(NameComponent[] name) {
    // The name must have at least one component; ["a","b","c"] gives ["b","c"], and a
    // one-component name gives an empty array.
    NameComponent[] tail = new NameComponent[name.length-1];
    System.arraycopy(name,1,tail,0,name.length-1);
    return tail;
  }

  private NameComponent[] _head(NameComponent[] name) {
    NameComponent[] head = new NameComponent[1];
    head[0]=name[0];
    return head;
  }

  /*
   * helper to get type of context - internal or external
   */
  private int _getCtxType(NamingContext ctx)
  {
    // reference_to_id succeeds only for a reference served by the factory's context POA, leaving
    // type 3, the value the resolve paths accept as a local context. Any exception marks the
    // context as a remote reference.
    int type = 3;
    try {
      _factory.contextPOA().reference_to_id(ctx);
    } catch(Exception ex) {
      type = REMOTE_REFERENCE_TYPE;
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("NamingContextExtWrapper.getCtxType: type =  "+type);

    return type;
  }

  /**
   * Helper to check if the null names are passed
   */
  private void _validateName(NameComponent[] n) throws InvalidName {
    // A null or empty name is InvalidName; otherwise each component is checked in order, and the
    // first bad one throws.
    if(n == null || n.length == 0) {
      //By the spec this exception is raised in case
      //if the null or 0 length name is passed
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, "NamingContextExtWrapper._validateName: Name component length is 0 or is null");
      throw new InvalidName();
    }
    for(int i=0;i<n.length;i++) {
      _validateNameComponent(n[i]);
    }
    return;
  }

  private void _validateNameComponent(NameComponent nameComponent) throws InvalidName {
    // id and kind must be non-null, id must be non-empty, and each may be at most 255 characters;
    // kind may be empty. An empty id with the cluster manager's empty kind is logged only at debug
    // level but is still rejected.
    if (nameComponent.id == null || nameComponent.kind == null) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, "NamingContextExtWrapper._validateNameComponent: Name.id/Name.kind is null");
      throw new InvalidName();
    }
    else if (nameComponent.id.length() == 0) {
      if (LOG._logger != null) {
        if (nameComponent.kind.equals(ClusterManagerImpl.CLUSTER_MGR_EMPTY_NC_KIND)) {
          if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("NamingContextExtWrapper._validateNameComponent: expected empty Name.id from cluster manager");
        }
        else {
          if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
            LOG._logger.err(null, "NamingContextExtWrapper._validateNameComponent: Name.id length is 0");
        }
      }
      throw new InvalidName();
    }
    else if (nameComponent.id.length() > 255 || nameComponent.kind.length() > 255) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, "NamingContextExtWrapper._validateNameComponent: Name.id/Name.kind length exceeds 255");
      throw new InvalidName();
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      LOG._logger.debug("NamingContextExtWrapper._validateNameComponent: Name.id = "+nameComponent.id+" Name.kind = "+nameComponent.kind);
  }

  /**
   * Only the first component is resolved, on the delegate with no cache, and it must be a local
   * context (3) or a remote reference (1). NotFound reports the whole name; CannotProceed is
   * reissued with this context and the whole name, unlike resolve, which passes the tail.
   */
  private NamingContextExt _resolveCtx(NameComponent[] n)
  throws NotFound,CannotProceed,InvalidName {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info(null, "NamingContextExtWrapper._resolveCtx: Entering ");
    int []type = new int[1];
    org.omg.CORBA.Object obj = null;
    try {
      obj = _delegate.resolve(n[0],type,null);
    }catch(NotFound ex) {
      ex.rest_of_name= n;
      throw ex;
    } catch(CannotProceed cp) {
      try {
        NamingContext nctx=NamingContextHelper.narrow(_poa().servant_to_reference(this));
        // This throw is caught by the next clause and rethrown; only other errors from
        // servant_to_reference reach the null return.
        throw new CannotProceed(nctx, n);
      } catch (CannotProceed cp2) {
        throw cp2;
      } catch (Exception e) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          LOG._logger.err(null, "NamingContextExtWrapper._ctxResolve: fails! ", null, e);
        return null;
      }
    }
    if(type[0] != 3 &&
       type[0] != REMOTE_REFERENCE_TYPE)
      throw new NotFound(NotFoundReason.not_context,n);
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info(null, "NamingContextExtWrapper._resolveCtx: Leaving ");
    return NamingContextExtHelper.narrow(obj);
  }

  /**
   * Walks every component but the last, starting on the delegate. It stops early at the first
   * remote reference, puts the context reached into out_ctx[0], and returns the components that
   * context must still handle. For example, with n = [a,b,c,d] all local, out_ctx gets context c
   * and the result is [d]; if b is remote, out_ctx gets b and the result is [c,d].
   */
  private NameComponent[] _resolveSeqCtx(NameComponent[] n,
                                         NamingContext[] out_ctx) throws NotFound,CannotProceed,InvalidName {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info(null, "NamingContextExtWrapper._resolveSeqCtx: Entering ");
    int   []t = new int[1];
    int   i   = 0;
    int lastContextTypeIndex   = 0;
    int   lastCtxIndex   = n.length -2;
    NameComponent[] newNameSeq = new NameComponent[n.length-1];
    // The last component is left out of the walk because it is the one the reached context acts
    // on.
    System.arraycopy(n,0,newNameSeq,0,n.length-1);
    org.omg.CORBA.Object obj  = null;
    int   [] type = new int[1];
    try {
      {
        // The first component is resolved plainly. type receives an index that the next step
        // passes to resolveWithIndex to continue inside the nested context.
        obj = _delegate.resolve(newNameSeq[0],t,type);
        lastContextTypeIndex = type[0];
        for(i=0;i<newNameSeq.length;i++) { // stop at the first remote reference
          if(i != 0) {
            _validateNameComponent(newNameSeq[i]);
            obj = _delegate.resolveWithIndex(lastContextTypeIndex, newNameSeq[i],t,type);
            lastContextTypeIndex = type[0];
            type[0] = 0;  // reset type
          }
          // Every step must land on a local context (3) or a remote reference (1); anything else
          // throws NotFound not_context.
          if(t[0] != 3 &&
             t[0] != REMOTE_REFERENCE_TYPE )
            throw new NotFound(NotFoundReason.not_context, new NameComponent[0]);
          // The walk stops at a remote reference, and everything after it is handed to that
          // context.
          if(t[0] == REMOTE_REFERENCE_TYPE ) {
            lastCtxIndex = i;
            break;
          }
        }
      }
    } catch(NotFound ex) {
      // The rest of the name runs from the failing component to the end; for example, failing at b
      // in [a,b,c,d] gives [b,c,d].
      NameComponent []failedName = new NameComponent[n.length-i];
      System.arraycopy(n,i,failedName,0,n.length-i);
      ex.rest_of_name = failedName;
      throw ex;
    } catch(CannotProceed cp) {
      try {
        NameComponent [] failedName = new NameComponent[n.length-i];
        System.arraycopy(n,i,failedName,0,n.length-i);
        // When i is 0, nothing has been resolved yet, so this context itself is reported;
        // otherwise obj still holds the last context that resolved.
        if(i == 0)
          obj = _factory.contextPOA().servant_to_reference(this);
        NamingContext nctx = NamingContextHelper.narrow(obj);
        throw new CannotProceed(nctx,
                                failedName);
      } catch (CannotProceed cp2) {
        throw cp2;
      } catch (Exception e) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          LOG._logger.err(null, "NamingContextExtWrapper._resolveSeqCtx: fails ", null, cp);
        return null;
      }
    } catch(Exception e) {
      // Any other exception, including InvalidName from a component check, is logged, and null is
      // returned with out_ctx left unset.
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
        LOG._logger.err(null, "NamingContextExtWrapper._resolveSeqCtx: fails ", null, e);
      return null;
    }
    try{
      // If narrowing fails, the stack trace is printed and out_ctx[0] keeps whatever it held.
      out_ctx[0]=NamingContextHelper.narrow(obj);
    } catch(Exception e) {
      e.printStackTrace();
    }
    // For a walk with no remote reference, lastCtxIndex is the last prefix index, so the tail has
    // length 1. A remote reference at index k gives length (n.length-1)-k.
    NameComponent []tail = new NameComponent[newNameSeq.length-lastCtxIndex];

    if(newNameSeq.length != lastCtxIndex + 1) {
      if(t[0]== REMOTE_REFERENCE_TYPE) {
        // The components after the remote reference are copied into the front of the tail.
        System.arraycopy(newNameSeq,lastCtxIndex+1,tail,0,(newNameSeq.length-lastCtxIndex-1));
      } else {
        System.arraycopy(newNameSeq,lastCtxIndex+1,tail,0,(newNameSeq.length-lastCtxIndex));
      }
    }
    // The original last component always fills the final slot of the tail.
    tail[(tail.length-1)]= n[n.length-1];
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
      LOG._logger.info(null, "NamingContextExtWrapper._resolveSeqCtx: Leaving ");
    return tail;
  }
}
