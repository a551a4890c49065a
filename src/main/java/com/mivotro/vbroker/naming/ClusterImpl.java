/*
 * A CORBA servant for a naming cluster. It is a one-level naming context whose bindings live in a
 * NamingContextDelegate, plus a Criterion that picks one bound object when select is called. The
 * update calls bind, rebind, unbind and destroy are wrapped in the factory's
 * logAndCheck/doneLogAndCheck pair when update logging or read-only mode is on. They validate the
 * NameComponent, forward to the delegate, then invalidate this cluster's criterion in the shared
 * ClusterCache. With a RoundRobin criterion, a cluster-tagged IOR component is stripped from
 * references on bind and added on resolve. A per-instance hashtable of suspect names, filled by
 * markSuspect, is updated by unbind and read by isStaleRef.
 */
package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.ObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterPOA;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.Empty;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosNaming.BindingIteratorHelper;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
 * Each instance holds one cluster's state: the delegate owns the bindings, _ctr chooses among
 * them, and _id is the key for this cluster's criterion in ClusterCache.
 */
class ClusterImpl extends ClusterPOA implements ObjectAccessPolicy {
  private NamingContextDelegate _delegate;
  private BaseFactory _factory;
  private String _name;
  private Criterion _ctr;
  /**
   * Stays 0 when the three-argument constructor is used, so ClusterCache registration and
   * invalidation then use id 0.
   */
  private int _id;

  boolean _localEvent;


  public int getId() { return _id; }

  /**
   * _ctr starts null, so a setCriterion overload must run before select, which calls _ctr.select()
   * with no null check.
   */
  ClusterImpl(String cluster_name, NamingContextDelegate delegate, BaseFactory factory) {

     _delegate = delegate;
     _factory = factory;
     _name = cluster_name;
     // default is no criterion -- caller should call setCriterion to set
     // or change criterion.
     _ctr = null;
     if (LOG._logger != null) {
	 if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	     LOG._logger.debug("ClusterImpl.ClusterImpl: creating criterion for cluster");
	 }
     }
  }

  /**
   * Runs the shared constructor first, then records the id that ClusterCache calls are keyed on.
   */
  ClusterImpl(int cluster_id, String cluster_name, NamingContextDelegate delegate, BaseFactory factory) {

     this(cluster_name,delegate,factory);

     _id = cluster_id;
  }


  /* ObjectAccessPolicy interface implementation. */

  private static String CLUSTER_RR_PREFIX = "required_roles.Cluster.";

  /**
   * getRequiredRoles only tests whether an operation name is a key here; the int pairs are not
   * read in this file.
   */
  private static Hashtable _methods = new Hashtable();
  static {
      _methods.put("select", new int[] {0,0});
      _methods.put("bind", new int[] {0,1});
      _methods.put("rebind", new int[] {0,2});
      _methods.put("resolve", new int[] {0,3});
      _methods.put("unbind", new int[] {0,4});
      _methods.put("destroy", new int[] {0,5});
      _methods.put("list", new int[] {0,6});
      _methods.put("markSuspect", new int[] {0,7});
  }

  /**
   *
   * @param operation String
   * @return String[]
   */
  public String[] getRequiredRoles( String operation ){
     // A listed operation is prefixed before the role lookup, so "bind" is looked up as
     // "required_roles.Cluster.bind". Unlisted names throw BAD_OPERATION, and that includes this
     // class's own public flush and unbindObject.
     if( _methods.containsKey( operation ))
        return BaseFactory.boap.getRequiredRoles( CLUSTER_RR_PREFIX + operation );
     else
        throw new BAD_OPERATION("No operation named " + operation);
  }

  /**
   *
   * @param operation String
   * @return String
   */
  public String getRunAsRole( String operation ){ return null; }


  /**
   * Looks up the named criterion in the factory's criterion manager and creates an instance tied
   * to this servant's own reference, so the servant must already be active in its POA. It then
   * registers the result in ClusterCache under _id. If lookup or creation throws, the error is
   * only logged and _ctr keeps its previous value.
   */
  public void setCriterion(String ctrName) {
    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.setCriterion: Entering");
	}
    }
    try {
      _ctr = _factory.criterionManager().get_criterion(ctrName).
		       create((Cluster)_poa().servant_to_reference(this));
      ClusterCache.instance().registerClusterCriterion(_id,_ctr);
    } catch (Exception e) {
       if (LOG._logger != null) {
	 if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
	     LOG._logger.err(null,"ClusterImpl.ClusterImpl: criterion creation failed.",null,e);
	 }
       }

    }

    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.setCriterion: Entering");
	}
    }
  }



  /**
   * The criterion decides which bound object is returned; Empty from it goes straight to the
   * caller.
   */
  public org.omg.CORBA.Object select() throws Empty {
    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.select: Entering");
	}
    }
    Object ref = null;
    Object item = null;

    try {
      ref = _ctr.select();
    } catch (Empty e) {
      throw e;
    }
    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.select: Leaving");
	}
    }

    // The criterion returns its choice as a plain Object; it is cast back to a CORBA reference
    // here.
    return (org.omg.CORBA.Object)ref;
  }

  public void bind(NameComponent n, org.omg.CORBA.Object obj) throws CannotProceed, InvalidName, AlreadyBound {

      boolean log = false;

      try {
	  // logAndCheck runs when either flag is set. Its true result is what makes the finally block
	  // call doneLogAndCheck, so the pair stays matched even if a later step throws.
	  if (_factory._logUpdate || _factory._readOnly) {
	      // need to log the operation
	      Object[] asPrimaryParams = null;
	      // Only update logging records the arguments; in read-only mode alone the check gets null
	      // parameters.
	      if (_factory._logUpdate) {
		  asPrimaryParams = new Object[] { n, obj };
	      }
	      log = _factory.logAndCheck("Cluster","bind", asPrimaryParams);
	  }

	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.bind: Entering ");
	    }
	}
	// Validation comes before any delegate call, so a null or oversized name fails with
	// InvalidName and changes no state.
	_validateNameComponent(n);

	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.bind: name = " + n.id + "." + n.kind);
	    }
	}
	//  can't bind Cluster or Context to a Cluster
	if ( CtxOrCluster( obj ))
	    throw new CannotProceed( null, new NameComponent[] {} );

	//  strip cluster information from the IOR before it is stored
	if (_ctr instanceof RoundRobin) {
	    if (LOG._logger != null) {
		if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger.debug("ClusterImpl.bind: _ctr is instance of RoundRobin");
		}
	    }
	    // Only this ORB's reference type exposes an editable IOR value; other references are
	    // stored as passed.
	    if (obj instanceof com.mivotro.vbroker.CORBA.Object) {
		if (LOG._logger != null) {
		    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			LOG._logger.debug("ClusterImpl.bind: object is instance of CORBA.Object.");
		    }
		}
		// Removes every TAG_CLUSTER component from obj's profiles in place, so the stored
		// reference carries no cluster tag; resolve adds one back on the way out.
		_modifyObjectReference((com.mivotro.vbroker.CORBA.Object) obj, n, UNBIND_COMPONENT);
	    }
	}

	// With propagated binds on, an object that already has names in the delegate is not bound
	// under n. Only the suspect entry of its first existing name is cleared, and the method
	// returns without invalidating the criterion. NotFound or NO_IMPLEMENT from the lookup fall
	// through to a normal bind.
	if (_factory.isPropBindOn()) {
	    try {
		String []l = _delegate.getObjectNames(obj);
                removeItemfromStaleRefCache(NamingUtil.to_name(l[0])[0]);
		return;
	    }	catch(NotFound e) {
	    } catch(NO_IMPLEMENT e) { }
	}

	try {
	    // AlreadyBound and the other declared exceptions propagate; NotFound is only logged, and
	    // the cache steps below still run.
	    _delegate.bind( n, obj);
	}

	catch(NotFound e) {
	    if (LOG._logger != null) {
		if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		    LOG._logger.err(null, " Bind operation fails in Cluster,");
		}
	    }
	}
	// A freshly bound name is no longer suspect, so any entry for it is dropped.
	removeItemfromStaleRefCache( n );
	// Forces the criterion to see the changed membership on its next use.
	ClusterCache.instance().invalidateCriterion(_ctr, _id);

	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.bind: Leaving ");
	    }
	}
    } finally { // log and check
	if (log) {
	    _factory.doneLogAndCheck();
	}
    }  // log and check
  }

  /**
   * Operation codes for _modifyObjectReference: BIND_COMPONENT adds the cluster component and
   * UNBIND_COMPONENT removes it.
   */
  private static final int BIND_COMPONENT = 0;
  private static final int UNBIND_COMPONENT = 1;

  // tag of the component that carries the cluster reference
  private static final int TAG_CLUSTER = 1447645953;

  /**
   * Edits the IOR profiles of obj in place, then calls dirty() on its delegate, which must be a
   * DelegateImpl. Adding is skipped entirely when stale checks are off; removal always runs.
   */
  private void _modifyObjectReference(com.mivotro.vbroker.CORBA.Object obj,

                                      NameComponent name, int op) {
    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl._modifyObjectReference: Entering ");
	}
    }


    // Because of this early return, resolve hands out untagged references when stale checks are
    // off.
    if (op == BIND_COMPONENT && !_factory.isStaleChecksOn()) {
	if (LOG._logger != null) {
            if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                LOG._logger.debug("ClusterImpl._modifyObjectReference: Leaving as staleChecks off");
            }
        }
	return;
    }

    ProfileValue[] profiles = obj._ior_value().profiles;
    ProfileBodyValue pv = null;

    // Every ProfileBodyValue profile in the IOR is edited; other profile kinds are left untouched.
    for (int i=0; i < profiles.length; i++) {
      if (profiles[i] instanceof ProfileBodyValue) {
	pv = (ProfileBodyValue) profiles[i];
	if (op == BIND_COMPONENT)
	  _addComponentToProfile(pv,name);
	else
	  removeComponentFromProfile(pv);
      }
    }
    ((DelegateImpl)((ObjectImpl)obj)._get_delegate()).dirty();
    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl._modifyObjectReference: Leaving ");
	}
    }
  }

  /**
   * Builds a component holding this cluster's stringified reference, a slash and the name. For id
   * "srv" and kind "x" the text is the IOR string followed by "/srv.x"; with an empty kind it ends
   * in "/srv". If the servant has no reference yet, the profile is left unchanged.
   */
  private void _addComponentToProfile(ProfileBodyValue pv, NameComponent name) {

      if (LOG._logger != null) {
          if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
              LOG._logger.debug("ClusterImpl._addComponentToProfile: Entering ");
          }
      }

    org.omg.CORBA.Object clusterObj = null;

    try {
      clusterObj = _poa().servant_to_reference(this);
    } catch (Exception e) {
      return;
    }

    String s = new String(name.id);
    // The dot is added only for a non-empty kind, so id "srv" with kind "" yields just "srv".
    if (name.kind.length() != 0) s = s + "." + name.kind;

    ComponentValue cluster_component = new ComponentImpl(_factory.orb().object_to_string(clusterObj) + "/" + s);

    // The null check in the loop condition lets a profile with no components fall through to the
    // creation branch below.
    for (int i=0; pv.components != null && i < pv.components.length; i++) {
      if (pv.components[i].tag() == TAG_CLUSTER) {
	//  keep only one TAG_CLUSTER component
	pv.components[i] = cluster_component;
	// Returning here skips the append below, so the profile keeps its component count.
	return;
      }
    }

    // Otherwise the array grows by one slot: three existing components become four, with the
    // cluster component last.
    if (pv.components != null) {
      ComponentValue []tmp = new ComponentValue[pv.components.length + 1];
      System.arraycopy(pv.components,0,tmp,0,pv.components.length);
      tmp[pv.components.length] = cluster_component;
      pv.components = tmp;
    } else {
      pv.components = new ComponentValue[1];
      pv.components[0] = cluster_component;
    }
      if (LOG._logger != null) {
          if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
              LOG._logger.debug("ClusterImpl._addComponentToProfile: Leaving ");
          }
      }

  }

  /**
   * Follows the same log-and-check, validation and context/cluster rejection steps as bind. It has
   * no propagated-bind shortcut and no RoundRobin stripping, so obj is stored as passed.
   */
  public void rebind(NameComponent n, org.omg.CORBA.Object obj) throws CannotProceed, InvalidName {

      boolean log = false;
      try {
	  if (_factory._logUpdate || _factory._readOnly) {
	      // need to log the operation
	      Object[] asPrimaryParams = null;
	      if (_factory._logUpdate) {
		  asPrimaryParams = new Object[] { n, obj };
	      }
	      log = _factory.logAndCheck("Cluster","rebind", asPrimaryParams);
	  }

	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.rebind: Entering ");
	    }
	}
	_validateNameComponent(n);

	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.rebind: name = " + n);
	    }
	}
	if( CtxOrCluster( obj ))
	    throw new CannotProceed( null, new NameComponent[] {} );

	try {

	    _delegate.rebind(n,  obj);
            // The suspect entry is cleared only when the delegate rebind returns normally. After a
            // logged NotFound the entry stays, but the criterion is still invalidated below.
            removeItemfromStaleRefCache( n );
	}
	catch(NotFound e) {
	    if (LOG._logger != null) {
		if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		    LOG._logger.err(null, " Rebind operation fails in Cluster,");
		}
	    }
	}
	ClusterCache.instance().invalidateCriterion(_ctr, _id);
	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.rebind: Leaving ");
	    }
	}
      } finally { // log and check
	  if (log) {
	      _factory.doneLogAndCheck();
	  }
      } // log and check
  }

    /**
     * Drops the suspect entry for n if the cache exists, and only logs any exception.
     */
    private void removeItemfromStaleRefCache( NameComponent n ){

        // The key is id.hashCode() * 3 + kind.hashCode() with int wraparound; id "a" (hash 97) and
        // kind "" (hash 0) give 291. Names whose hashes combine to the same value share one entry.
        Integer i = new Integer(n.id.hashCode() * 3 + n.kind.hashCode());
        try {

            // The cache is null until the first markSuspect, and then there is nothing to remove.
            if( staleRefCache != null ){
                if (LOG._logger != null) {
                    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug( "ClusterImpl.removeItemfromStaleRefCache");
                        LOG._logger.debug( "remove entry " + n.id + "." + n.kind + " from staleRefCache");
                    }
                }
                staleRefCache.remove(i);
            }

        } catch( Exception e) {
            if (LOG._logger != null) {
                if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                    LOG._logger.err(null, "ClusterImpl.removeItemfromStaleRefCache: exception",null,e);
                }
            }
        }
    }

  /**
   * Looks the name up in the delegate and, with a RoundRobin criterion, tags the returned
   * reference's IOR with this cluster's reference and name before handing it back.
   */
  public org.omg.CORBA.Object resolve(NameComponent n) throws NotFound, CannotProceed, InvalidName {
    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.resolve: Entering ");
	}
    }
    _validateNameComponent(n);
    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.resolve: name.id = " + n.id);
	}
    }

    // A one-slot array passed to the delegate's resolve; its contents are not read afterward here.
    int[] i = new int[1];
      if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.resolve: Leaving ");
	}
    }
    org.omg.CORBA.Object obj = _delegate.resolve(n, i, null);
    //  add cluster information to the returned IOR
    if (_ctr instanceof RoundRobin) {
	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.bind: _ctr is instance of RoundRobin");
	    }
	}
	if (obj instanceof com.mivotro.vbroker.CORBA.Object) {
	    if (LOG._logger != null) {
		if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger.debug("ClusterImpl.bind: object is instance of CORBA.Object.");
		}
	    }
	    // Adds or replaces the TAG_CLUSTER component on the reference about to be returned; this
	    // does nothing when stale checks are off.
	    _modifyObjectReference((com.mivotro.vbroker.CORBA.Object) obj, n, BIND_COMPONENT);
	}
    }
    return obj;
  }

  /**
   * Removes the binding through the delegate first, so NotFound leaves the criterion and the
   * suspect cache untouched. If the removal succeeds, the criterion is invalidated and a suspect
   * entry for the name is flipped to TRUE.
   */
  public void unbind(NameComponent n) throws NotFound, CannotProceed, InvalidName {
      boolean log = false;

      try {
	  if (_factory._logUpdate || _factory._readOnly) {
	      // need to log the operation
	      Object[] asPrimaryParams = null;
	      if (_factory._logUpdate) {
		  asPrimaryParams = new Object[] { n };
	      }
	      log = _factory.logAndCheck("Cluster","unbind", asPrimaryParams);
	  }
	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.unbind: Entering ");
	    }
	}
	_validateNameComponent(n);
	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.unbind: name.id = " + n.id);
	    }
	}
	_delegate.unbind(n);
	ClusterCache.instance().invalidateCriterion(_ctr, _id);
	  Integer i = new Integer(n.id.hashCode() * 3 + n.kind.hashCode());
	  // Only names already marked suspect are updated; unbind never adds an entry. The TRUE value
	  // makes the entry removable by markSuspect's pruning and stops isStaleRef from unbinding it
	  // again.
	  if( staleRefCache != null && staleRefCache.containsKey(i) ) {
	      staleRefCache.put( i, java.lang.Boolean.TRUE );

	      if (LOG._logger != null) {
		  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		      LOG._logger.debug( "ClusterImpl.unbind:");
		      LOG._logger.debug( "\t set " + n.id + "." + n.kind + "entry in staleRefCache true" );
		  }
	      }
	  }

	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.unbind: Leaving ");
	    }
	}
      } finally { // log and check
	  if (log) {
	      _factory.doneLogAndCheck();
	  }
      } // log and check
  }

  /**
   * Forwards to the delegate; destroy also calls this first when propagated binds are on.
   */
  public void flush() {
    _delegate.flush();
  }

  /**
   * Logs and checks with no parameters, destroys the delegate's contents, and then deactivates
   * this servant.
   */
  public void destroy() throws NotEmpty {
      boolean logged = false;

      try {
	  if (_factory._logUpdate || _factory._readOnly) {
	      // need to log the operation
	      logged = _factory.logAndCheck("Cluster","destroy", null);
	  }
	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.destroy: Entering ");
	    }
	}
                if( _factory.isPropBindOn() ) {
		    _delegate.flush();
                }

	// NotEmpty from the delegate leaves this method before deactivation, so the servant stays
	// reachable.
	_delegate.destroy();

	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.destroy: ");
	    }
	}
	try {
	    // A deactivation failure is logged only; the delegate has already been destroyed by then.
	    _poa().deactivate_object(_poa().servant_to_id(this));
	} catch (Exception e) {
	    if (LOG._logger != null) {
		if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		    LOG._logger.err(null, "ClusterImpl.destroy: Destroy operation fails!  ", null, e);
		}
	    }
	}
	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.destroy: Leaving ");
	    }
	}
      } finally {// log and check
	  if (logged) {
	      _factory.doneLogAndCheck();
	  }
      }// log and check
  }

  /**
   * The delegate fills bl with up to how_many bindings and puts any remainder in bh as a list.
   * That remainder is wrapped in an iterator servant on the factory's cluster-iterator POA.
   */
  public void list(int how_many,
                   BindingListHolder bl,
                   BindingIteratorHolder bi) {
    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.list: Entering ");
	}
    }
    BindingListHolder bh = new BindingListHolder();
    _delegate.list(how_many, bl, bh);

    // No remainder means all bindings fit in bl, so no iterator is created and bi is set to null.
    if (bh.value == null) {
       bi.value = null;
       return;
    }

    BindingIteratorWrapper ii = new BindingIteratorWrapper(bh.value, null);
    // If activation or narrowing fails, the error is logged and bi.value is not assigned here.
    try {
      _factory.clusterIteratorPOA().activate_object(ii);
      bi.value = BindingIteratorHelper.narrow(_factory.clusterIteratorPOA().servant_to_reference(ii));
    } catch (Exception e) {
	if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
		LOG._logger.err(null, "ClusterImpl.list: Failure! list on cluster object fails. ", null, e);
	    }
	}
    }

    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.list: Leaving ");
	}
    }
  }

    /**
     * Keyed like removeItemfromStaleRefCache. A value of FALSE marks a suspect name; TRUE marks a
     * suspect name that unbind has since removed. Created on the first markSuspect.
     */
    private Hashtable staleRefCache = null;
    // this is the threshold number of stale entries desired in the cache.
    private final int cache_threshold = 75;

    /**
     * Adds n as FALSE unless its key is present, so a duplicate call changes nothing and a TRUE
     * entry stays TRUE. Pruning runs only on the add branch, when the size after the insert is
     * exactly cache_threshold (75) and some TRUE entry exists. For example, 74 entries with 10
     * TRUE plus a new name make 75, and pruning leaves 65.
     */
    public void markSuspect( NameComponent n){
        if (LOG._logger != null) {
	    if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("ClusterImpl.markSuspect entered with: " + n.id + "." + n.kind);
	    }
	}

        Integer i = new Integer(n.id.hashCode() * 3 + n.kind.hashCode());
        if( staleRefCache == null ){
            // The first entry creates the table, and this branch does no threshold check.
            staleRefCache = new java.util.Hashtable();
            staleRefCache.put( i, java.lang.Boolean.FALSE );
        }
        else if( staleRefCache.containsKey(i) ) {

	    if (LOG._logger != null) {
		if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger.debug( "ClusterImpl.markSuspect: " + n.id
			+ "." + n.kind + "already marked suspect.");
		}
	    }
            return;
        }
        else{

	    if (LOG._logger != null) {
		if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    LOG._logger.debug( "ClusterImpl.markSuspect: marking" + n.id
			+ "." + n.kind );
		}
	    }
            staleRefCache.put( i, java.lang.Boolean.FALSE );
            // maintain the cache so that is pruned to cache_threshold # of items.
            // we only prune when we want to add a new that cache is at the threshold.
            if( staleRefCache.size() == cache_threshold &&
                    staleRefCache.contains(java.lang.Boolean.TRUE) ){

                Enumeration keys = staleRefCache.keys();
                Object key;

                while( keys.hasMoreElements() ){
                    key = keys.nextElement();

                    // The identity test works because this class stores only the Boolean.TRUE and
                    // Boolean.FALSE constants.
                    if (staleRefCache.get( key ) ==  java.lang.Boolean.TRUE ){
                        staleRefCache.remove( key );
                    }
                }
            }
        }
    }

    /**
     * Returns the live table itself, which is null until markSuspect first runs.
     */
    protected java.util.Hashtable getStaleRefCache(){
        return staleRefCache;
    }

    /**
     * Returns true for any name in the suspect cache, whatever its value. When
     * BaseFactory.pruneStaleRef is set, the entry is not yet TRUE and unbind is requested, it
     * first unbinds the name. That unbind flips the entry to TRUE, so later calls won't unbind it
     * again.
     */
    boolean isStaleRef( NameComponent n, boolean unbind )
    {
        Integer i = new Integer(n.id.hashCode() * 3 + n.kind.hashCode());

        if( staleRefCache != null && staleRefCache.containsKey(i) ){

            if (BaseFactory.pruneStaleRef && staleRefCache.get( i ) !=
                  java.lang.Boolean.TRUE ){

                if (LOG._logger != null) {
                    if (LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                        LOG._logger.info(null, "SmartRoundRobin: removing stale object ref for " + n.id);
                    }
                }

                // Exceptions from unbind, such as NotFound for a name already gone, are ignored,
                // and the name is still reported as stale.
                try {
                    if( unbind ){
                        unbind( n );
                    }
                } catch( Exception e ){}
            }

            return true;
        }
        else
            return false;
    }

  /**
   * Installs the given criterion directly and registers it under _id, with no servant reference
   * needed.
   */
  protected void setCriterion(Criterion ctr) {
    _ctr = ctr;
      ClusterCache.instance().registerClusterCriterion(_id,_ctr);
  }

  protected Criterion getCriterion() {
    return _ctr;
  }

  /**
   * A valid name is non-null, has non-null id and kind, has a non-empty id, and has id and kind of
   * at most 255 characters each. Any other name throws InvalidName.
   */
  private void _validateNameComponent(NameComponent n) throws InvalidName
  {
      if (n == null) {
          if (LOG._logger != null) {
              if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                  LOG._logger.err(null,"ClusterImpl._validateNameComponent: NameComponent is null");
              }
          }
          throw new InvalidName();
      }

      if (n.id == null || n.kind == null) {
          if (LOG._logger != null) {
              if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                  LOG._logger.err(null,"ClusterImpl._validateNameComponent: Name.id/Name.kind is null");
              }
          }
          throw new InvalidName();
      }

      // An empty id is always rejected. The cluster manager's special kind only lowers the log
      // message to debug level and still ends in InvalidName.
      if (n.id.length() == 0) {
          if (LOG._logger != null) {
              if(n.kind.equals(ClusterManagerImpl.CLUSTER_MGR_EMPTY_NC_KIND)) {
                  if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                      LOG._logger.debug("ClusterImpl._validateNameComponent: expected empty Name.id from cluster manager");
                  }
              }
              else {
                  if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                      LOG._logger.err(null,"ClusterImpl._validateNameComponent: Name.id length is 0");
                  }
              }
          }
          throw new InvalidName();
      }

      // The limit is inclusive: 255 characters pass and 256 fail.
      if (n.id.length() > 255 || n.kind.length() > 255) {
          if (LOG._logger != null) {
              if (LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                  LOG._logger.err(null,"ClusterImpl._validateNameComponent: Name.id/Name.kind length exceeds 255");
              }
          }
          throw new InvalidName();
      }
      if (LOG._logger != null) {
          if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
              LOG._logger.debug("NamingContextExtWrapper._validateNameComponent: Name.id = " + n.id + " Name.kind = " + n.kind);
          }
      }
  }

   /**
    * Removes every name the delegate holds for obj, one unbind call each, so each removal gets its
    * own log-and-check, criterion invalidation and suspect-cache update.
    */
   public void unbindObject(org.omg.CORBA.Object obj) throws NotFound, CannotProceed {

    if (LOG._logger != null) {
      if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("ClusterImpl.unbindObject: Entering");
      }
    }

    if (obj == null)
      throw new CannotProceed( null, new NameComponent[] {} );

    // Tags are stripped from the passed reference before looking up its names, and a null name is
    // fine because removal never reads it. This throws ClassCastException for references that are
    // not a com.mivotro.vbroker.CORBA.Object.
    _modifyObjectReference((com.mivotro.vbroker.CORBA.Object)obj, null, UNBIND_COMPONENT);

    // NotFound from the name lookup propagates to the caller before anything is unbound.
    String []l = _delegate.getObjectNames(obj);
    int len = l.length;
    // An InvalidName from any name ends the loop quietly, which leaves the remaining names bound.
    // NotFound from unbind propagates.
    try {
      for (int i = 0; i < len; i++) {
        // Only the first component of each stored name string is used, since this context has a
        // single level.
        NameComponent name = NamingUtil.to_name(l[i])[0];
	unbind(name);
      }
    } catch (InvalidName e) {}
    if (LOG._logger != null) {
      if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("ClusterImpl.unbindObject: Leaving");
      }
    }
  }

  /**
   * Removes every TAG_CLUSTER component using two passes: a count, then a copy into an exactly
   * sized array. Tags [A, TAG_CLUSTER, B] give a count of 2 and a result of [A, B]. When none
   * match, the array is left as it was.
   */
  private void removeComponentFromProfile(ProfileBodyValue pv) {
    //  delete any TAG_CLUSTER component from the profile
    if (LOG._logger != null) {
        if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("ClusterImpl.removeComponentFromProfile: Entering");
        }
    }

    if (pv.components == null || pv.components.length == 0)
      return;

    int count = 0;
    for (int i=0; i < pv.components.length; i++) {
      if (pv.components[i].tag() != TAG_CLUSTER)
        count++;
    }

    if (count == pv.components.length) //  no cluster component found!
      return;

    ComponentValue[] cv = new ComponentValue[count];
    int j = 0;
    for (int i=0; i < pv.components.length; i++) {
      if (pv.components[i].tag() != TAG_CLUSTER)
        cv[j++] = pv.components[i];
    }
    pv.components = cv;

    if (LOG._logger != null) {
	if (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    LOG._logger.debug("ClusterImpl.removeComponentFromProfile: Leaving");
	}
    }
  }

  /**
   * bind and rebind use this to refuse naming contexts and clusters, throwing CannotProceed with
   * an empty rest of name.
   */
  private boolean CtxOrCluster( org.omg.CORBA.Object obj ){

      return SchemaUtil.isCtxOrCluster( obj );
  }
}
