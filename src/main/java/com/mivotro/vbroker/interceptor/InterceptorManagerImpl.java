/*
 * Holds the ORB's registry of interceptor managers keyed by a type string, and defines several of
 * those managers as inner classes. The constructor fills the table once with eleven managers, and
 * get_manager either returns one or throws BAD_PARAM. The inner managers keep their own
 * registrations: POA creation interceptors called in order, service resolvers keyed by name,
 * policy factories keyed by policy type, POA life-cycle and bind interceptors exposed as chains
 * refreshed when they grow or go stale, and connection event listeners.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.EventQueue.EventListener;
import com.mivotro.vbroker.EventQueue.EventQueueManager;
import com.mivotro.vbroker.EventQueue.EventType;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.InterceptorExt.ConnectionManager;
import com.mivotro.vbroker.InterceptorExt.GlobalIORCreationInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.GlobalServerRequestInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptor;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.POALifeCycleInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptor;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.ServiceResolverInterceptorManagerExt;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.ProtocolEngine.ObjectKeyAliasInterceptorManagerImpl;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.orb.URLManager;
import com.mivotro.vbroker.qos.PolicyContainer;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.UnGuardedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SetOverrideType;
import org.omg.PortableServer.POA;

public class InterceptorManagerImpl
    extends PseudoObject
    implements InterceptorManagerControl {

    /**
     * Each manager is created once here and shared by every later get_manager caller; keys are
     * compared exactly, and the two global managers receive the ORB passed in.
     */
    public InterceptorManagerImpl(ORB orb) {
        _orb = orb;

        _managers.put("Bind",
                      new BindManager());
        _managers.put("POALifeCycle",
                      new POAManager());
        _managers.put("ServiceResolver",
                      new ServiceManager());
        _managers.put("PolicyCreation",
                      new PolicyManager());
        _managers.put("URL",
                      new URLManager());
        _managers.put("ObjectKeyAliasing",
                      new ObjectKeyAliasInterceptorManagerImpl());
        _managers.put("Connection",
                      new ConnectionManager());
        _managers.put("POACreation",
                      new POACreationManager());
        _managers.put("GlobalServerRequest",
                      new GlobalServerRequestInterceptorManager(_orb));
        _managers.put("GlobalIORCreation",
                      new GlobalIORCreationInterceptorManager(_orb));
        _managers.put("EventQueue",
                      new EventQueueManagerImpl());
        
    } // constructor

    /**
     * An unknown key is an error rather than a null result: for example
     * get_manager("ClientRequest") throws BAD_PARAM, because that key is not in this table.
     */
    public InterceptorManager get_manager(String manager_type) {
        InterceptorManager _manager = (InterceptorManager) _managers.get(manager_type);
        if (_manager != null) {
            return _manager;
        } else {
            throw new BAD_PARAM();
        }
    } // get_manager


    class POACreationManager implements POACreationInterceptorManager {

        POACreationManager() {
            _interceptors = null;
            _one = null;
        }

        /**
         * Avoids allocating a vector for a single interceptor: the first add only sets _one, and
         * the second creates the vector seeded with _one, so calls keep add order.
         */
        public void add(POACreationInterceptor p_interceptor) {

            if (_one == null) {
                _one = p_interceptor;
            } else {
                if (_interceptors == null) {
                    _interceptors = new UnGuardedVector();
                    _interceptors.addElement(_one);
                }
                _interceptors.addElement(p_interceptor);
            }

        } // add

        public void pre_create(POA            p_parent_poa,
                               String         p_adapter_name,
                               PolicyListHolder p_policy_list,
                               org.omg.PortableServer.POAManager p_poa_manager) {

            // With nothing added, returns without calling anything; with one, calls it directly;
            // otherwise calls each in add order, all sharing the same PolicyListHolder, so a later
            // interceptor sees the policies an earlier one changed.
            if (_one == null)
                return;

            if (_interceptors == null) {
                _one.pre_create(p_parent_poa,
                                p_adapter_name,
                                p_policy_list,
                                p_poa_manager);
            } else {
                Enumeration e = _interceptors.elements();

                while (e.hasMoreElements()) {
                    ((POACreationInterceptor) e.nextElement()).
                        pre_create(p_parent_poa,
                                   p_adapter_name,
                                   p_policy_list,
                                   p_poa_manager);
                }
            }

        } // pre_create

        // state

        private UnGuardedVector _interceptors;
        private POACreationInterceptor _one;

    } // POACreationManager

    /**
     * Maps each service key to one resolver; adding a key again replaces the earlier resolver.
     */
    class ServiceManager implements ServiceResolverInterceptorManagerExt {

        ServiceManager() {
            _services = new Hashtable();
        }

        public void add(String                      p_service_key,
                        ServiceResolverInterceptor  p_interceptor) {

            _services.put(p_service_key, p_interceptor);

        } // add

        public void remove(String p_service_key) {

            _services.remove(p_service_key);

        } // remove

        /**
         * An unknown key yields null instead of an exception; a found resolver is passed the key
         * it was registered under.
         */
        public org.omg.CORBA.Object resolve(String p_service_key) {

            ServiceResolverInterceptor _interceptor =
                (ServiceResolverInterceptor) _services.get(p_service_key);

            if (_interceptor == null)
                return null;

            return _interceptor.resolve(p_service_key);

        } // resolve

        /**
         * Keys come out in the Hashtable's enumeration order, not in the order they were added.
         */
        public String [] list() {

            Enumeration en = _services.keys();
            String [] _list = new String[_services.size()];

            for(int i=0; en.hasMoreElements(); i++) {
                _list[i] = (String) en.nextElement();
            }

            return _list;

        } // list

        // state

        private Hashtable _services;

    } // ServiceManager



    /**
     * Routes create_policy by policy type, keeps default policies in one container, and keeps the
     * added interceptors that also implement PolicyInterceptor for reconciliation and IOR
     * validation.
     */
    public class PolicyManager implements PolicyInterceptorManagerExt {

        PolicyManager() {
            _policies           = new IntMap();
            _defaultPolicies    = new PolicyContainer();
            _policyInterceptors = new Vector();
        }

        /**
         * Registers the interceptor under each type it reports, overwriting any earlier owner of
         * that type; for example, if two interceptors both report type 5, create_policy(5, value)
         * goes to the second one added.
         */
        public void add(PolicyCreationInterceptor p_interceptor) {
            int [] l_types = p_interceptor.supported_policy_types();
            for (int i=0; i<l_types.length; i++) {
                _policies.put(l_types[i], p_interceptor);
            }
            if (p_interceptor instanceof PolicyInterceptor) {
                _policyInterceptors.addElement(p_interceptor);
            }
        } // add

        /**
         * Removes only the type mapping; an interceptor kept for reconciliation stays in that
         * list.
         */
        public void remove(int p_type) {
            _policies.remove(p_type);
        }

        public Policy create_policy(int type, Any val)
            throws PolicyError {

            PolicyCreationInterceptor l_interceptor =
                (PolicyCreationInterceptor) _policies.get(type);

            // No interceptor for the type gives null rather than PolicyError, leaving the caller
            // to decide how to report it.
            if (l_interceptor == null)
                return null;

            return l_interceptor.create_policy(type, val);

        } // create_policy

        public void addDefaultPolicies(Policy [] p_policies) {

            // Every read and write of the default container is synchronized on the container
            // itself.
            synchronized(_defaultPolicies) {
                _defaultPolicies.set_policy_overrides(p_policies, SetOverrideType.ADD_OVERRIDE);
            }

        } // addDefaultPolicies

        public void addDefaultPolicy(Policy p_policy) {

            synchronized (_defaultPolicies) {
                _defaultPolicies.addPolicy(p_policy);
            }

        }

        public Policy [] getDefaultPolicies() {

            synchronized(_defaultPolicies) {
                return _defaultPolicies.get_all_policy_overrides();
            }

        }

        public void do_reconciliation (IORValue p_ior,
                                       PolicyListHolder p_policies)
            throws InvalidPolicies {

            // Let every policy interceptor reconcile the policies, last added first.
            if (_policyInterceptors.size() > 0) {
                // The size check outside the lock only skips locking when the list is empty;
                // inside, each interceptor from the newest down receives the holder as the
                // previous one left it.
                synchronized (_policyInterceptors) {
                    for (int x=_policyInterceptors.size()-1; x>=0; x--) {
                        ((PolicyInterceptor)_policyInterceptors.elementAt(x)).reconcile_effective_policies(p_ior, p_policies);
                    }
                }
            }
        }

        public boolean do_ior_validation (IORValue p_ior,
                                          int[] p_policy_types) {
            boolean l_status = true;
            if (_policyInterceptors.size() > 0) {
                synchronized (_policyInterceptors) {
                    // Stops at the first interceptor whose validate_ior returns false, and with
                    // none registered the IOR counts as valid; for example, with three
                    // interceptors where the newest returns false, the other two are never asked.
                    for (int x=_policyInterceptors.size()-1; x>=0 && l_status == true; x--) {
                        l_status = ((PolicyInterceptor)_policyInterceptors.elementAt(x)).validate_ior(p_ior);
                    }
                }
            }

            return l_status;
        }

        private IntMap      _policies;
        private PolicyContainer _defaultPolicies;

        private Vector _policyInterceptors;
    }// inner class

    class POAManager extends GenericManager
        implements POALifeCycleInterceptorManagerExt  {

        POAManager()  {
        }

        public void add(POALifeCycleInterceptor p_interceptor) {

            super.add(p_interceptor);

        } // add

        public POALifeCycleInterceptor getChain() {

            ChainPOALifeCycleInterceptor chain =
                (ChainPOALifeCycleInterceptor) _chain;

            // The unlocked test lets the common case return the cached chain, and the state is
            // read again under the lock. The chain object is built once; later, when more
            // interceptors have been added than it holds, the same object is passed the larger
            // array through update.
            if (chain == null  ||  super.length() > chain.length()) {
                synchronized (this) {
                    int size = super.length();
                    chain = (ChainPOALifeCycleInterceptor) _chain;
                    if (_chain == null) {
                        POALifeCycleInterceptor[] poaLifeCycleInterceptors =
                            new POALifeCycleInterceptor[size];
                        super.copy(poaLifeCycleInterceptors);
                        _chain = new ChainPOALifeCycleInterceptor(poaLifeCycleInterceptors);
                    } else if (size > chain.length()) {
                        POALifeCycleInterceptor[] poaLifeCycleInterceptors =
                            new POALifeCycleInterceptor[size];
                        super.copy(poaLifeCycleInterceptors);
                        chain.update(poaLifeCycleInterceptors);
                    }
                }
            }

            return _chain;

        } // getChain

        // State

        private POALifeCycleInterceptor _chain;

    } // POAManager

    class BindManager extends GenericManager
        implements BindInterceptorManagerExt {

        BindManager() {
        }

        public void add(BindInterceptor p_interceptor) {

            super.add(p_interceptor);

        } // add

        public void remove(BindInterceptor p_interceptor) {

        } // remove

        public BindInterceptor getChain() {

            // The chain is built on first use and afterwards refreshed through update whenever the
            // ORB reports that bind interceptors need it; the check casts to the vendor ORB, so
            // this manager requires that ORB class.
            if (_chain == null  ||
                ((com.mivotro.vbroker.orb.ORB)_orb).bindInterceptorNeedsUpdate()) {

                synchronized (this) {

                    if (_chain == null) {

                        BindInterceptor bindInterceptors[] =
                            new BindInterceptor[super.length()];
                        super.copy(bindInterceptors);
                        _chain = new ChainBindInterceptorImpl(
                                     _orb, bindInterceptors);

                    } else if (((com.mivotro.vbroker.orb.ORB)_orb).bindInterceptorNeedsUpdate()) {

                        BindInterceptor bindInterceptors[] =
                            new BindInterceptor[super.length()];
                        super.copy(bindInterceptors);
                        ((ChainBindInterceptorImpl)_chain).update(bindInterceptors);
                    }
                }
            }

            return _chain;

        } // getChain



        // State

        private BindInterceptor _chain;

    } // BindManager

    
    /**
     * Keeps connection event listeners only: each method is synchronized on this manager and
     * ignores every event type other than CONN_EVENT_TYPE.
     */
    class EventQueueManagerImpl extends LocalObject
        implements EventQueueManager {

        public final synchronized void register_listener(EventListener listener, EventType type) {
            // Null listeners and other event types are dropped silently; the list is created on
            // first use and a listener added twice is kept twice.
            if (listener == null   ||
                (! type.equals(EventType.CONN_EVENT_TYPE)))
                return;

            if (_listeners == null)
                _listeners = new LinkedList();

            _listeners.add(listener);
        }

        public final synchronized void unregister_listener(EventListener listener, EventType type) {
            if (_listeners == null   ||
                (! type.equals(EventType.CONN_EVENT_TYPE)))
                return;

            // LinkedList.remove drops only the first matching entry, so a listener registered
            // twice remains registered once.
            if (_listeners.contains(listener))
                _listeners.remove(listener);
        }

        public final synchronized EventListener[] get_listeners(EventType type) {
            // Returns null, not an empty array, before any registration or for another type;
            // otherwise a new array in registration order, which callers can walk without holding
            // this lock.
            if (_listeners == null   ||
                (! type.equals(EventType.CONN_EVENT_TYPE)))
                return null;

            EventListener[] listeners = new EventListener[_listeners.size()];
            for (int ix=0; ix<listeners.length; ix++) {
                listeners[ix] = (EventListener) _listeners.get(ix);
            }
            return listeners;
        }

        // State
        private LinkedList _listeners;

    } // EventQueueManagerImpl

    private ORB _orb;
    /**
     * Filled only in the constructor and read by get_manager.
     */
    private Hashtable _managers = new Hashtable();

} // InterceptorManagerImpl
