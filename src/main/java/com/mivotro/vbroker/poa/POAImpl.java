/*
 * Keeps a tree of POAs, each with its policies, active object map and server engines. The
 * constructor reads the policies, joins or makes a manager, builds the IOR template from listening
 * engines and lets interceptors change both, then registers with engines and parent. A request
 * runs preinvoke, invoke, postinvoke: preinvoke finds or makes the record and begins the request,
 * invoke reads that record from the thread info, postinvoke pops it and lowers the count that
 * destroy waits on. The manager state and that count are kept under the POA's own monitor.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.InterceptorExt.GlobalIORCreationInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.POALifeCycleInterceptorManagerExt;
import com.mivotro.vbroker.PortableInterceptor.IORInfoImpl;
import com.mivotro.vbroker.PortableServerExt.ActiveObjectLifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicy;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.ServantTimeoutPolicy;
import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.interceptor.AOMInterceptorManager;
import com.mivotro.vbroker.interceptor.IORInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ByteArray;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.orb.TransientId;
import com.mivotro.vbroker.util.StringFunctions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.AdapterActivator;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.IdAssignmentPolicy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicy;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicy;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicy;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerFactory;
import org.omg.PortableServer.POAManagerPackage.State;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.NoServant;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.RequestProcessingPolicy;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivator;
import org.omg.PortableServer.ServantLocator;
import org.omg.PortableServer.ServantLocatorPackage.CookieHolder;
import org.omg.PortableServer.ServantManager;
import org.omg.PortableServer.ServantRetentionPolicy;
import org.omg.PortableServer.ServantRetentionPolicyValue;
import org.omg.PortableServer.ThreadPolicy;
import org.omg.PortableServer.ThreadPolicyValue;

/**
 * The POA. It keeps the activated objects of its active object map, makes their references from
 * the IOR template of its server engines, and dispatches the requests of its objects while its
 * manager is active: a held request waits until the manager leaves the holding state, a
 * discarding manager answers TRANSIENT and an inactive one OBJ_ADAPTER.
 */
public class POAImpl extends LocalObject
    implements com.mivotro.vbroker.PortableServerExt.POA, com.mivotro.vbroker.orb.GarbageCollector.Collectable {

    /**
     * The ORB whose adapter, protocol, interceptor and garbage collector managers this POA uses,
     * and which turns IORs into references.
     */
    protected com.mivotro.vbroker.orb.ORB _orb;

    /** The IOR of the POA's objects, with no object key; the location service may replace it. */
    public IORValue _iorTemplate;

    /** True for a POA with the main thread model, whose colocated calls are checked. */
    public boolean _isMainThreadModelPoa;

    /**
     * The key under which the parent keeps this POA in its children table.
     */
    private final String _name;
    private final POAImpl _parent;
    /**
     * Goes into every object key this POA makes, names the POA to its server engines, and is what
     * reference_to_id compares keys against.
     */
    private final String _fullName;
    private final POAManagerFactory _factory;
    /**
     * Either a manager made by the constructor for this POA alone or the one passed in.
     */
    private POAManagerImpl _manager;
    /**
     * Child POAs by name; its own monitor guards creation, activation through the adapter
     * activator and the start of destroy.
     */
    private final Hashtable _children = new Hashtable();
    private AdapterActivator _activator;
    /**
     * Set at most once: a ServantActivator under RETAIN, a ServantLocator under NON_RETAIN, as
     * set_servant_manager checks.
     */
    private ServantManager _servantManager;
    private Servant _defaultServant;
    /**
     * One delegate for the whole tree: a root makes it and each child takes its parent's. It is
     * given to any servant that has no delegate yet.
     */
    private ServantDelegate _servantDelegate;

    /**
     * The list as setPolicies rebuilt it, not the caller's array: nine fixed slots first, then the
     * other policies in the order given.
     */
    private Policy[] _policies;
    /**
     * Each policy as an int, starting at the defaults that stay in force for any policy left out
     * of the list.
     */
    private int _threadPolicy = ThreadPolicyValue._ORB_CTRL_MODEL;
    private int _lifespan = LifespanPolicyValue._TRANSIENT;
    private int _uniqueness = IdUniquenessPolicyValue._UNIQUE_ID;
    private int _assignment = IdAssignmentPolicyValue._SYSTEM_ID;
    private int _implicit = ImplicitActivationPolicyValue._NO_IMPLICIT_ACTIVATION;
    private int _retention = ServantRetentionPolicyValue._RETAIN;
    private int _processing = RequestProcessingPolicyValue._USE_ACTIVE_OBJECT_MAP_ONLY;
    private BindSupportPolicyValue _bindSupport = BindSupportPolicyValue.BY_INSTANCE;
    /**
     * Compared in collect with idle passes times the garbage collector's timeout; above zero the
     * POA is added to the collector.
     */
    private int _servantTimeout;
    /**
     * Chosen by setPolicies; every profile of the template comes from one of these.
     */
    private ServerEngine[] _engines;

    /**
     * Object id to ActivationRecord. Each lookup wraps a fresh ByteArray around the id, so the map
     * relies on ByteArray matching by content.
     */
    private final Hashtable _activeObjects = new Hashtable();
    /**
     * Servant to its record, filled only under UNIQUE_ID; activation uses it to refuse a servant
     * already active.
     */
    private final Hashtable _servants = new Hashtable();
    /**
     * The lock that makes a SINGLE_THREAD_MODEL POA call its servants one request at a time.
     */
    private final Object _singleThread = new Object();
    /**
     * Goes into every transient key and gives upTime.
     */
    private final long _creationTime = System.currentTimeMillis();
    /**
     * The manager's state, copied in by setState and read by waitActive under this monitor.
     */
    private int _state;
    /**
     * Requests begun and not ended: begin raises it, postinvoke lowers it and notifies, destroy
     * waits for it to drain.
     */
    private int _activationCount;
    /**
     * Counter behind the system-assigned ids, starting at 0.
     */
    private long _nextId;
    private boolean _destroyed;

    /**
     * This POA's own request interceptors; it also makes each new ActivationRecord.
     */
    private final ServerInterceptorManager _serverInterceptors;
    private final IORInterceptorManager _iorInterceptors = new IORInterceptorManager();
    private final AOMInterceptorManager _aomInterceptors = new AOMInterceptorManager();
    /**
     * Told when this POA is created and destroyed.
     */
    private POALifeCycleInterceptor _lifeCycle;

    /**
     * Order matters: the policies are read first because the template and engine registration need
     * _engines, the template exists before the interceptors may replace it, and the engines and
     * parent learn of the POA only at the end.
     */
    public POAImpl(com.mivotro.vbroker.orb.ORB orb, POAImpl parent, String name, POAManager manager,
                   POAManagerFactory factory, Policy[] policies) throws InvalidPolicy {
        _orb = orb;
        _parent = parent;
        _name = name;
        _factory = factory;
        // A root keeps its name; a child of a root named "/" gets "/" + name, e.g. "/a"; deeper
        // POAs append to the parent's, so child "b" of "/a" is "/a/b", and a child "a" of a root
        // named "R" is "R/a".
        if (parent == null)
            _fullName = name;
        else if (parent._parent == null && parent._name.equals("/"))
            _fullName = "/" + name;
        else
            _fullName = parent._fullName + "/" + name;
        // A root makes the delegate, every child shares its parent's.
        _servantDelegate = parent == null ? new ServantDelegate(orb) : parent._servantDelegate;

        // A null list counts as empty, so every policy takes its default; the holder lets the life
        // cycle interceptors hand back a different list.
        PolicyListHolder holder = new PolicyListHolder(policies == null ? new Policy[0] : policies);
        setPolicies(holder.value);
        _serverInterceptors = new ServerInterceptorManager(orb);

        // Without a manager the POA makes its own, adds it to the factory and takes its current
        // state; with one, add returns the state to start from.
        if (manager == null) {
            _manager = new POAManagerImpl(this);
            ((POAManagerFactoryImpl) factory).add(_manager);
            _state = _manager.get_state().value();
        } else {
            _manager = (POAManagerImpl) manager;
            _state = _manager.add(this);
        }

        // The template starts with an empty type id and one profile per engine already listening;
        // buildIOR tries again later if none was.
        _iorTemplate = new IORValueImpl("", templateProfiles());
        IORValueHolder iorHolder = new IORValueHolder(_iorTemplate);

        // The life cycle interceptors may change the policies and the IOR template, and add
        // interceptors of this POA through the control.
        _lifeCycle = ((POALifeCycleInterceptorManagerExt) orb.interceptorManager().get_manager("POALifeCycle")).getChain();
        _lifeCycle.create(this, holder, iorHolder, new Control());
        if (holder.value != _policies)
            setPolicies(holder.value);
        // Whatever template the interceptors left in the holder becomes the POA's.
        _iorTemplate = iorHolder.value;

        org.omg.PortableInterceptor.IORInterceptor piChain =
            ((GlobalIORCreationInterceptorManager) orb.interceptorManager().get_manager("GlobalIORCreation")).getPIChain();
        // With a portable IOR interceptor chain the template goes through establish_components and
        // components_established, and the chain is kept on the manager.
        if (piChain != null) {
            IORInfoImpl info = new IORInfoImpl(orb, this);
            info.ior_holder = iorHolder;
            piChain.establish_components(info);
            ((GlobalIORCreationInterceptorManager.ChainIORInterceptor) piChain).components_established(info);
            _iorTemplate = iorHolder.value;
            _manager._pi_iorInterceptor = (GlobalIORCreationInterceptorManager.ChainIORInterceptor) piChain;
        }

        // Only ServerEngineImpl engines learn of the POA by its full name; other engines are
        // skipped here and in activation, deactivation and destroy alike.
        for (int i = 0; i < _engines.length; i++)
            if (_engines[i] instanceof ServerEngineImpl)
                ((ServerEngineImpl) _engines[i]).addPOA(_fullName, this);
        // The parent's table gets the child only after the template and engines are set up.
        if (parent != null)
            parent._children.put(name, this);
        // Only a POA with a servant timeout is collected; destroy removes it again under the same
        // test.
        if (_servantTimeout > 0)
            orb.garbageCollector().addCollectable(this);
        // A persistent POA with BY_POA bind support is registered as a whole; under BY_INSTANCE
        // activate registers each object instead.
        if (_lifespan == LifespanPolicyValue._PERSISTENT && _bindSupport == BindSupportPolicyValue.BY_POA)
            orb.adapterManager().registerPOA(this, true);
    }

    /**
     * Reads the policies; the ones left out keep the defaults of the specification, and a
     * combination the specification forbids is refused with the index of the policy at fault.
     */
    private void setPolicies(Policy[] policies) throws InvalidPolicy {
        String[] engineNames = null;
        Vector others = new Vector();
        // Where each checked policy sat in the caller's list, so InvalidPolicy can name it; a kind
        // left out keeps index 0.
        short[] index = new short[8];
        for (short i = 0; i < policies.length; i++) {
            Policy p = policies[i];
            // Policies are told apart by policy_type; types 16 to 22 are the standard POA
            // policies, and the three larger types are read through the casts shown.
            switch (p.policy_type()) {
            case 16: _threadPolicy = ((ThreadPolicy) p).value().value(); index[0] = i; break;
            case 17: _lifespan = ((LifespanPolicy) p).value().value(); index[1] = i; break;
            case 18: _uniqueness = ((IdUniquenessPolicy) p).value().value(); index[2] = i; break;
            case 19: _assignment = ((IdAssignmentPolicy) p).value().value(); index[3] = i; break;
            case 20: _implicit = ((ImplicitActivationPolicy) p).value().value(); index[4] = i; break;
            case 21: _retention = ((ServantRetentionPolicy) p).value().value(); index[5] = i; break;
            case 22: _processing = ((RequestProcessingPolicy) p).value().value(); index[6] = i; break;
            case 1447645953: _bindSupport = ((BindSupportPolicy) p).value(); break;
            case 1447645954: engineNames = ((ServerEnginePolicy) p).value(); index[7] = i; break;
            // A ServantTimeoutPolicy is read and also kept among the others, as is any unknown
            // type, so the_policies returns such policies as given.
            case 1447645955: _servantTimeout = ((ServantTimeoutPolicy) p).value(); others.addElement(p); break;
            default: others.addElement(p);
            }
        }
        // Example: a list holding only NON_RETAIN at position 2 fails here with InvalidPolicy(2),
        // because processing stays at its default, USE_ACTIVE_OBJECT_MAP_ONLY.
        if (_processing == RequestProcessingPolicyValue._USE_ACTIVE_OBJECT_MAP_ONLY
            && _retention == ServantRetentionPolicyValue._NON_RETAIN)
            throw new InvalidPolicy(index[5]);
        // A default servant serves many ids, so it needs MULTIPLE_ID; the index reported is the
        // processing policy's.
        if (_processing == RequestProcessingPolicyValue._USE_DEFAULT_SERVANT
            && _uniqueness == IdUniquenessPolicyValue._UNIQUE_ID)
            throw new InvalidPolicy(index[6]);
        // Implicit activation makes system ids and keeps the servant in the map, so USER_ID or
        // NON_RETAIN with it is refused at the implicit policy's index.
        if (_implicit == ImplicitActivationPolicyValue._IMPLICIT_ACTIVATION
            && (_assignment == IdAssignmentPolicyValue._USER_ID
                || _retention == ServantRetentionPolicyValue._NON_RETAIN))
            throw new InvalidPolicy(index[4]);
        // Set from the final thread policy on every call, so a second call after the interceptors
        // can change it.
        _isMainThreadModelPoa = _threadPolicy == ThreadPolicyValue._MAIN_THREAD_MODEL;

        // No ServerEnginePolicy: the adapter manager's default names, or "iiop_tp", split at
        // commas, so "a,b" gives two engines.
        if (engineNames == null) {
            String def = _orb.adapterManager().getDefault();
            engineNames = StringFunctions.toStringArray(def == null ? "iiop_tp" : def, ",");
        }
        ServerEngine[] engines = new ServerEngine[engineNames.length];
        // Any name the protocol manager refuses with a runtime exception becomes InvalidPolicy at
        // the engine policy's index; _engines is replaced only once every name is found.
        try {
            for (int i = 0; i < engines.length; i++)
                engines[i] = _orb.protocolManager().getServerEngine(engineNames[i]);
        } catch (RuntimeException e) {
            throw new InvalidPolicy(index[7]);
        }
        _engines = engines;

        // Rebuilt in a fixed order from the final values, slots 0 to 8, then the others; two extra
        // policies give eleven entries.
        Policy[] all = new Policy[9 + others.size()];
        all[0] = create_thread_policy(ThreadPolicyValue.from_int(_threadPolicy));
        all[1] = create_lifespan_policy(LifespanPolicyValue.from_int(_lifespan));
        all[2] = create_id_uniqueness_policy(IdUniquenessPolicyValue.from_int(_uniqueness));
        all[3] = create_id_assignment_policy(IdAssignmentPolicyValue.from_int(_assignment));
        all[4] = create_implicit_activation_policy(ImplicitActivationPolicyValue.from_int(_implicit));
        all[5] = create_servant_retention_policy(ServantRetentionPolicyValue.from_int(_retention));
        all[6] = create_request_processing_policy(RequestProcessingPolicyValue.from_int(_processing));
        all[7] = new BindSupportPolicyImpl(_bindSupport);
        all[8] = new ServerEnginePolicyImpl(engineNames);
        for (int i = 0; i < others.size(); i++)
            all[9 + i] = (Policy) others.elementAt(i);
        _policies = all;
    }

    /**
     * One profile for each server engine that listens already.
     */
    private ProfileValue[] templateProfiles() {
        // An engine whose profile is null adds nothing; each other profile is copied into the
        // template.
        Vector profiles = new Vector();
        for (int i = 0; i < _engines.length; i++) {
            ProfileValue p = _engines[i].profile();
            if (p != null)
                profiles.addElement(p.copy());
        }
        ProfileValue[] result = new ProfileValue[profiles.size()];
        profiles.copyInto(result);
        return result;
    }

    /**
     * The managers of this POA's own interceptors, handed to the POA life cycle interceptors.
     */
    private class Control implements InterceptorManagerControl {
        /**
         * Only the three per-POA types are answered here; any other type falls through to the
         * ORB's own managers.
         */
        public InterceptorManager get_manager(String manager_type) {
            if (manager_type.equals("ServerRequest"))
                return _serverInterceptors;
            if (manager_type.equals("IORCreation"))
                return _iorInterceptors;
            if (manager_type.equals("ActiveObjectLifeCycle"))
                return _aomInterceptors;
            return _orb.interceptorManager().get_manager(manager_type);
        }
    }

    //
    // References
    //

    public IORValue buildIOR(String repId, ObjectId oid) {
        // Always lets the IOR creation interceptors change the reference.
        return buildIOR(repId, oid, true);
    }

    /**
     * A copy of the template with the type id and object key set; with intercept the POA's IOR
     * creation interceptors may change it.
     */
    public IORValue buildIOR(String repId, ObjectId oid, boolean intercept) {
        // If no engine listened when the template was made, it is rebuilt now; still none means
        // OBJ_ADAPTER, because the reference would have no profile.
        if (_iorTemplate.profiles.length == 0) {
            _iorTemplate = new IORValueImpl("", templateProfiles());
            if (_iorTemplate.profiles.length == 0)
                throw new OBJ_ADAPTER("No server engine of POA " + _fullName + " is listening");
        }
        IORValue ior = _iorTemplate.copy();
        ior.type_id = repId;
        // Only ProfileBodyValue profiles get the object key; other profile kinds stay as in the
        // template.
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i] instanceof com.mivotro.vbroker.GIOP.ProfileBodyValue) {
                com.mivotro.vbroker.GIOP.ProfileBodyValue body = (com.mivotro.vbroker.GIOP.ProfileBodyValue) ior.profiles[i];
                body.object_key = oid;
                body.dirty();
            }
        }
        // The interceptors may hand back a different IOR through the holder, and that one is
        // returned.
        if (intercept) {
            IORCreationInterceptor chain = _iorInterceptors.getChain();
            if (chain != null) {
                IORValueHolder holder = new IORValueHolder(ior);
                chain.create(this, holder);
                ior = holder.value;
            }
        }
        return ior;
    }

    /**
     * True when the profile is one of this POA's, whatever its object key.
     */
    public boolean inTemplate(com.mivotro.vbroker.GIOP.ProfileBodyValue profile) {
        // Compares the profile with each template profile through matchesTemplate, stopping at the
        // first match.
        for (int i = 0; i < _iorTemplate.profiles.length; i++)
            if (profile.matchesTemplate(_iorTemplate.profiles[i]))
                return true;
        return false;
    }

    /**
     * Persistent POAs make a ServiceId from the full name and id, transient ones a TransientId
     * that also carries the creation time.
     */
    private ObjectId objectId(byte[] id) {
        if (_lifespan == LifespanPolicyValue._PERSISTENT)
            return new ServiceId(_orb, _fullName, id);
        return new TransientId(_orb, _fullName, id, _creationTime);
    }

    /**
     * The object key of the object with this id in this POA.
     */
    protected ObjectId buildObjectId(String repId, byte[] id) {
        // The key depends only on the id and this POA's lifespan; repId plays no part here.
        return objectId(id);
    }

    private org.omg.CORBA.Object reference(byte[] id, String repId) {
        // An active object's existing stub is returned; otherwise a new reference is built for the
        // id, active or not.
        ActivationRecord ar = (ActivationRecord) _activeObjects.get(new ByteArray(id));
        if (ar != null)
            return ar.stub;
        return _orb.iorToObject(buildIOR(repId, objectId(id)));
    }

    /**
     * The counter's 8 bytes, most significant first: with n = 5 the id is 00 00 00 00 00 00 00 05.
     * Synchronized, so two callers never get the same value.
     */
    private synchronized byte[] newId() {
        long n = _nextId++;
        byte[] id = new byte[8];
        for (int i = 0; i < 8; i++)
            id[i] = (byte) (n >>> (56 - 8 * i));
        return id;
    }

    //
    // Activation
    //

    /**
     * Makes the activation record of the servant, its reference and delegate, and puts it in the
     * active object map.
     */
    private ActivationRecord activate(byte[] id, Servant servant) {
        // A servant with no delegate yet throws BAD_INV_ORDER here and is given the tree's
        // delegate before anything uses it.
        try {
            servant._get_delegate();
        } catch (BAD_INV_ORDER e) {
            servant._set_delegate(_servantDelegate);
        }
        ActivationRecord ar = newRecord(id, servant);
        // The reference's type id is the servant's first interface for this id; the stub is made
        // from the record's holder.
        ar.ior = buildIOR(servant._all_interfaces(this, id)[0], ar.oid);
        ar.stub = _orb.iorToObject(ar.arHolder, false);
        // Both tables change together under the POA monitor; the servant table only under
        // UNIQUE_ID.
        synchronized (this) {
            _activeObjects.put(new ByteArray(id), ar);
            if (_uniqueness == IdUniquenessPolicyValue._UNIQUE_ID)
                _servants.put(servant, ar);
        }
        // Then the engines, the active object interceptors and, for a persistent BY_INSTANCE POA,
        // the adapter manager learn of the object, in that order.
        for (int i = 0; i < _engines.length; i++)
            if (_engines[i] instanceof ServerEngineImpl)
                ((ServerEngineImpl) _engines[i]).addActivation(ar);
        ActiveObjectLifeCycleInterceptor aom = _aomInterceptors.getChain();
        if (aom != null)
            aom.create(id, servant, this);
        if (_lifespan == LifespanPolicyValue._PERSISTENT && _bindSupport == BindSupportPolicyValue.BY_INSTANCE)
            _orb.adapterManager().registerActivation(ar, true);
        return ar;
    }

    private ActivationRecord newRecord(byte[] id, Servant servant) {
        ActivationRecord ar = _serverInterceptors.newAR();
        ar.poa = this;
        ar._orb = _orb;
        ar.servant = servant;
        ar.object_id = id;
        ar.oid = objectId(id);
        ar.arHolder = new ActivationRecordHolder(ar);
        return ar;
    }

    public byte[] activate_object(Servant servant) throws ServantAlreadyActive, WrongPolicy {
        // Needs SYSTEM_ID, since the POA picks the id, and RETAIN, since the object goes into the
        // map.
        if (_assignment != IdAssignmentPolicyValue._SYSTEM_ID || _retention != ServantRetentionPolicyValue._RETAIN)
            throw new WrongPolicy();
        if (_uniqueness == IdUniquenessPolicyValue._UNIQUE_ID && _servants.get(servant) != null)
            throw new ServantAlreadyActive();
        byte[] id = newId();
        activate(id, servant);
        return id;
    }

    public void activate_object_with_id(byte[] id, Servant servant)
        throws ServantAlreadyActive, ObjectAlreadyActive, WrongPolicy {
        // Only RETAIN keeps a map to check and fill.
        if (_retention != ServantRetentionPolicyValue._RETAIN)
            throw new WrongPolicy();
        if (_activeObjects.get(new ByteArray(id)) != null)
            throw new ObjectAlreadyActive();
        if (_uniqueness == IdUniquenessPolicyValue._UNIQUE_ID && _servants.get(servant) != null)
            throw new ServantAlreadyActive();
        activate(id, servant);
    }

    /**
     * Only marks the record Deactivated under the monitor; the object is not removed from the map
     * here.
     */
    public void deactivate_object(byte[] id) throws ObjectNotActive, WrongPolicy {
        if (_retention != ServantRetentionPolicyValue._RETAIN)
            throw new WrongPolicy();
        ActivationRecord ar = (ActivationRecord) _activeObjects.get(new ByteArray(id));
        if (ar == null)
            throw new ObjectNotActive();
        synchronized (this) {
            ar.state(ActivationRecord.Deactivated);
        }
    }

    /**
     * Called once the last request on a deactivated object has ended: the object leaves the map
     * and, with a servant activator, its servant is etherealized.
     */
    void complete_deactivation(ActivationRecord ar) {
        boolean remaining = false;
        synchronized (this) {
            _activeObjects.remove(new ByteArray(ar.object_id));
            if (_servants.get(ar.servant) == ar)
                _servants.remove(ar.servant);
            // remaining is true when another record in the map still holds the same servant; the
            // activator gets it as its last argument to etherealize.
            for (Enumeration e = _activeObjects.elements(); !remaining && e.hasMoreElements();)
                remaining = ((ActivationRecord) e.nextElement()).servant == ar.servant;
        }
        // Undone in the reverse of activation: engines, interceptors, adapter manager, then the
        // activator.
        for (int i = 0; i < _engines.length; i++)
            if (_engines[i] instanceof ServerEngineImpl)
                ((ServerEngineImpl) _engines[i]).removeActivation(ar.oid.bytes());
        ActiveObjectLifeCycleInterceptor aom = _aomInterceptors.getChain();
        if (aom != null)
            aom.destroy(ar.object_id, ar.servant, this);
        if (_lifespan == LifespanPolicyValue._PERSISTENT && _bindSupport == BindSupportPolicyValue.BY_INSTANCE)
            _orb.adapterManager().unregisterActivation(ar, true);
        // _destroyed tells the activator whether the POA is being destroyed.
        if (_servantManager instanceof ServantActivator)
            ((ServantActivator) _servantManager).etherealize(ar.object_id, this, ar.servant, _destroyed, remaining);
    }

    /**
     * Deactivates every object, as the manager does when it deactivates with etherealization.
     */
    void etherealize() {
        // The map is copied under the monitor, then each record is marked one at a time, so the
        // loop does not walk the table while it changes.
        ActivationRecord[] ars;
        synchronized (this) {
            ars = new ActivationRecord[_activeObjects.size()];
            _activeObjects.values().toArray(ars);
        }
        for (int i = 0; i < ars.length; i++)
            synchronized (this) {
                ars[i].state(ActivationRecord.Deactivated);
            }
    }

    /**
     * With a ServantTimeoutPolicy, an object that has had no request for that many seconds of the
     * garbage collector's passes is deactivated.
     */
    public void collect(long curtime) {
        ActivationRecord[] ars;
        synchronized (this) {
            ars = new ActivationRecord[_activeObjects.size()];
            _activeObjects.values().toArray(ars);
        }
        // Example: with a timeout of 30 per pass and a servant timeout of 90, a record idle on
        // three passes reaches 3 * 30 = 90 and is deactivated; idleCount grows only on passes when
        // it has no request in progress.
        int period = _orb.garbageCollector().getGcTimeout();
        for (int i = 0; i < ars.length; i++) {
            if (ars[i].invocationCount() == 0 && ++ars[i].idleCount * period >= _servantTimeout) {
                synchronized (this) {
                    ars[i].state(ActivationRecord.Deactivated);
                }
            }
        }
    }

    public org.omg.CORBA.Object create_reference(String intf) throws WrongPolicy {
        // Only SYSTEM_ID lets the POA pick the id; the object is not activated.
        if (_assignment != IdAssignmentPolicyValue._SYSTEM_ID)
            throw new WrongPolicy();
        return _orb.iorToObject(buildIOR(intf, objectId(newId())));
    }

    public org.omg.CORBA.Object create_reference_with_id(byte[] oid, String intf) {
        // Makes no policy check; an active id gives its stub.
        return reference(oid, intf);
    }

    public byte[] servant_to_id(Servant servant) throws ServantNotActive, WrongPolicy {
        return servantRecord(servant).object_id;
    }

    public org.omg.CORBA.Object servant_to_reference(Servant servant) throws ServantNotActive, WrongPolicy {
        ActivationRecord ar = servantRecord(servant);
        // A record made for one request on a servant that the map does not keep has no
        // reference yet.
        if (ar.stub == null)
            ar.stub = reference(ar.object_id, servant._all_interfaces(this, ar.object_id)[0]);
        return ar.stub;
    }

    /**
     * The record of an active servant; with implicit activation an inactive servant is activated.
     * Inside a request on the servant, that request's object.
     */
    private ActivationRecord servantRecord(Servant servant) throws ServantNotActive, WrongPolicy {
        // WrongPolicy unless the POA uses a default servant, or has RETAIN with UNIQUE_ID or with
        // IMPLICIT_ACTIVATION.
        if (_processing != RequestProcessingPolicyValue._USE_DEFAULT_SERVANT
            && (_retention != ServantRetentionPolicyValue._RETAIN
                || (_uniqueness != IdUniquenessPolicyValue._UNIQUE_ID
                    && _implicit != ImplicitActivationPolicyValue._IMPLICIT_ACTIVATION)))
            throw new WrongPolicy();
        ActivationRecord ar = (ActivationRecord) _servants.get(servant);
        // Under MULTIPLE_ID the table is never filled, so this branch runs: the current request's
        // record if the thread serves this servant here, else implicit activation with a new id,
        // else ServantNotActive.
        if (ar == null || _uniqueness != IdUniquenessPolicyValue._UNIQUE_ID) {
            ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
            if (!sti.newState() && sti.getAR().poa == this && sti.getAR().servant == servant)
                return sti.getAR();
            if (_implicit != ImplicitActivationPolicyValue._IMPLICIT_ACTIVATION)
                throw new ServantNotActive();
            ar = activate(newId(), servant);
        }
        return ar;
    }

    public Servant reference_to_servant(org.omg.CORBA.Object reference)
        throws ObjectNotActive, WrongPolicy, WrongAdapter {
        return id_to_servant(reference_to_id(reference));
    }

    public byte[] reference_to_id(org.omg.CORBA.Object reference) throws WrongAdapter, WrongPolicy {
        // Reads the IOR through the reference's delegate and returns the id from the first profile
        // whose key is an ObjectId of this POA's full name; a reference of another POA gives
        // WrongAdapter.
        IORValue ior = ((com.mivotro.vbroker.CORBA.portable.Delegate)
                        ((org.omg.CORBA.portable.ObjectImpl) reference)._get_delegate()).ior_value(reference);
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i] instanceof com.mivotro.vbroker.GIOP.ProfileBodyValue) {
                Object key = ((com.mivotro.vbroker.GIOP.ProfileBodyValue) ior.profiles[i]).object_key;
                if (key instanceof ObjectId && _fullName.equals(((ObjectId) key).poa_name()))
                    return ((ObjectId) key).id();
            }
        }
        throw new WrongAdapter();
    }

    public Servant id_to_servant(byte[] oid) throws ObjectNotActive, WrongPolicy {
        // Looks in the map first, then at the default servant.
        if (_retention != ServantRetentionPolicyValue._RETAIN
            && _processing != RequestProcessingPolicyValue._USE_DEFAULT_SERVANT)
            throw new WrongPolicy();
        ActivationRecord ar = (ActivationRecord) _activeObjects.get(new ByteArray(oid));
        if (ar != null)
            return ar.servant;
        if (_defaultServant != null)
            return _defaultServant;
        throw new ObjectNotActive();
    }

    public org.omg.CORBA.Object id_to_reference(byte[] oid) throws ObjectNotActive, WrongPolicy {
        // Unlike create_reference_with_id, only an active object gives a reference here.
        if (_retention != ServantRetentionPolicyValue._RETAIN)
            throw new WrongPolicy();
        ActivationRecord ar = (ActivationRecord) _activeObjects.get(new ByteArray(oid));
        if (ar == null)
            throw new ObjectNotActive();
        return ar.stub;
    }

    public ActivationRecord get_activation_record(byte[] object_id) {
        ActivationRecord ar = (ActivationRecord) _activeObjects.get(new ByteArray(object_id));
        // Throws the system exception instead of returning null.
        if (ar == null)
            throw new OBJECT_NOT_EXIST(1330446338, CompletionStatus.COMPLETED_NO);
        return ar;
    }

    //
    // Requests
    //

    /**
     * Finds or makes the activation record of a request's object: from the active object map, a
     * servant activator, a servant locator or the default servant, in the order the policies
     * allow. With poaMatch false the whole key names the object (a default POA's request).
     */
    public ActivationRecord preinvoke(ObjectId oid, RequestMessage request, ServerThreadInfo info, boolean poaMatch)
        throws ForwardRequest {
        // With poaMatch only the id part of the key looks up the object; otherwise the key's full
        // bytes do.
        byte[] id = poaMatch ? oid.id() : oid.bytes();
        String op = request.operation();
        // Blocks before any lookup while the manager holds requests, and throws if it discards, is
        // inactive or the POA is destroyed.
        waitActive();
        ActivationRecord ar = (ActivationRecord) _activeObjects.get(new ByteArray(id));
        if (ar == null) {
            if (_processing == RequestProcessingPolicyValue._USE_SERVANT_MANAGER) {
                if (_servantManager == null)
                    throw new OBJ_ADAPTER("No servant manager");
                // Under RETAIN the manager is a ServantActivator. The lookup is repeated under the
                // monitor, so threads racing on one id make a single incarnate call and one
                // activation.
                if (_retention == ServantRetentionPolicyValue._RETAIN) {
                    synchronized (this) {
                        ar = (ActivationRecord) _activeObjects.get(new ByteArray(id));
                        if (ar == null) {
                            Servant servant = ((ServantActivator) _servantManager).incarnate(id, this);
                            if (servant == null)
                                throw new OBJ_ADAPTER("incarnate returned no servant");
                            ar = activate(id, servant);
                        }
                    }
                } else {
                    // Under NON_RETAIN a locator gives a servant for this request only; the record
                    // stays out of the map and the cookie is kept on the thread info for
                    // postinvoke.
                    CookieHolder cookie = new CookieHolder();
                    Servant servant = ((ServantLocator) _servantManager).preinvoke(id, this, op, cookie);
                    if (servant == null)
                        throw new OBJ_ADAPTER("preinvoke returned no servant");
                    ar = located(id, servant);
                    preinvoke(ar, request, info);
                    info.setCookie(cookie.value);
                    return ar;
                }
            } else if (_processing == RequestProcessingPolicyValue._USE_DEFAULT_SERVANT) {
                if (_defaultServant == null)
                    throw new OBJ_ADAPTER("No default servant");
                // The default servant gets a one-request record carrying the requested id.
                ar = located(id, _defaultServant);
            } else {
                // USE_ACTIVE_OBJECT_MAP_ONLY and no entry: the object does not exist.
                throw new OBJECT_NOT_EXIST(1330446338, CompletionStatus.COMPLETED_NO);
            }
        }
        preinvoke(ar, request, info);
        return ar;
    }

    /**
     * A record for one request on a servant that the map does not keep.
     */
    private ActivationRecord located(byte[] id, Servant servant) {
        try {
            servant._get_delegate();
        } catch (BAD_INV_ORDER e) {
            servant._set_delegate(_servantDelegate);
        }
        return newRecord(id, servant);
    }

    /**
     * Starts a request on the object and runs the POA's request interceptors on it; if they
     * refuse it, the record has already been released.
     */
    public void preinvoke(ActivationRecord ar, RequestMessage request, ServerThreadInfo info) throws ForwardRequest {
        // Begins the request before the interceptors run, so the record already counts it when
        // they run.
        begin(ar, request.operation(), info);
        ar.preinvoke_interceptor(request, info);
    }

    /**
     * For a caller that has only the operation name, not a whole request message.
     */
    public void preinvoke(ActivationRecord ar, String operation, ServerThreadInfo info) throws ForwardRequest {
        begin(ar, operation, info);
        ar.preinvoke_interceptor(operation, info);
    }

    /**
     * Waits again, since the manager may have started holding since the lookup; the count is
     * raised only after the record took the request, so a refusal leaves it unchanged.
     */
    private void begin(ActivationRecord ar, String operation, ServerThreadInfo info) throws ForwardRequest {
        waitActive();
        ar.preinvoke(operation, info);
        synchronized (this) {
            _activationCount++;
        }
    }

    /**
     * Waits while the manager holds requests; a discarding manager refuses with TRANSIENT, an
     * inactive one or a destroyed POA with OBJ_ADAPTER.
     */
    private synchronized void waitActive() {
        // A loop, not one wait: setState and destroy both notifyAll, and an interrupt is swallowed
        // so the request keeps waiting.
        while (_state == State._HOLDING && !_destroyed) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        // A destroyed POA is refused before the manager state is looked at.
        if (_destroyed)
            throw new OBJECT_NOT_EXIST(1330446338, CompletionStatus.COMPLETED_NO);
        if (_state == State._DISCARDING)
            throw new TRANSIENT(1330446337, CompletionStatus.COMPLETED_NO);
        if (_state == State._INACTIVE)
            throw new OBJ_ADAPTER(1330446337, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Calls the servant: a skeleton through _invoke, a dynamic servant through a ServerRequest.
     * The operations of CORBA::Object are answered by the servant itself. A POA with the single
     * thread model calls its servants one request at a time.
     */
    public void invoke(ServerThreadInfo info, RequestMessage request, ResponseHandler handler) {
        // Only SINGLE_THREAD_MODEL takes the lock; other thread policies dispatch at once.
        if (_threadPolicy == ThreadPolicyValue._SINGLE_THREAD_MODEL) {
            synchronized (_singleThread) {
                dispatch(info, request, handler);
            }
        } else {
            dispatch(info, request, handler);
        }
    }

    private void dispatch(ServerThreadInfo info, RequestMessage request, ResponseHandler handler) {
        // The servant comes from the record that preinvoke left on the thread info.
        Servant servant = info.getAR().servant;
        String op = request.operation();
        org.omg.CORBA.portable.InputStream in = request.messageReader();
        // The CORBA::Object operations are answered before the servant's own dispatch; two
        // spellings are accepted for existence and interface.
        if (op.equals("_is_a")) {
            boolean result = servant._is_a(in.read_string());
            handler.createReply().write_boolean(result);
        } else if (op.equals("_non_existent") || op.equals("_not_existent")) {
            boolean result = servant._non_existent();
            handler.createReply().write_boolean(result);
        } else if (op.equals("_interface") || op.equals("_get_interface")) {
            org.omg.CORBA.Object result = servant._get_interface_def();
            handler.createReply().write_Object(result);
        } else if (servant instanceof InvokeHandler) {
            ((InvokeHandler) servant)._invoke(op, in, handler);
        } else if (servant instanceof DynamicImplementation) {
            // A dynamic servant gets its request wrapped in a ServerRequestImpl.
            new ServerRequestImpl((DynamicImplementation) servant)._invoke(op, in, handler);
        } else {
            throw new org.omg.CORBA.NO_IMPLEMENT("Servant cannot be invoked: " + servant);
        }
    }

    /**
     * Ends a request: a servant locator gets its servant back, and the manager's waiters are told
     * when the last request has ended.
     */
    public void postinvoke(ServerThreadInfo info) {
        // The locator gets its servant back only under NON_RETAIN with a locator, and not when the
        // record holds the default servant.
        ActivationRecord ar = info.getAR();
        try {
            if (_retention == ServantRetentionPolicyValue._NON_RETAIN && _servantManager instanceof ServantLocator
                && ar.servant != _defaultServant)
                ((ServantLocator) _servantManager).postinvoke(ar.object_id, this, info.getOperation(),
                                                              info.getCookie(), ar.servant);
        } finally {
            // In a finally block so that the thread info is popped and the count lowered even when
            // the locator's postinvoke throws; otherwise destroy could wait forever.
            info.pop();
            synchronized (this) {
                _activationCount--;
                // Wakes destroy, which waits for the count to drain.
                notifyAll();
            }
        }
    }

    /**
     * Read without the monitor, so the value may already be stale.
     */
    public int activationCount() {
        return _activationCount;
    }

    public boolean defaultServantUsed() {
        return _processing == RequestProcessingPolicyValue._USE_DEFAULT_SERVANT;
    }

    public boolean activationTableUsed() {
        return _retention == ServantRetentionPolicyValue._RETAIN;
    }

    /**
     * The manager's new state; requests held so far go on or are refused.
     */
    synchronized void setState(int state) {
        // Every thread held in waitActive wakes and tests the new state.
        _state = state;
        notifyAll();
    }

    public int getManagerState() {
        return _state;
    }

    //
    // The POA tree
    //

    public POA create_POA(String adapter_name, POAManager a_POAManager, Policy[] policies)
        throws AdapterAlreadyExists, InvalidPolicy {
        // Check and creation happen under the children monitor, so two threads cannot both create
        // the same name; the constructor adds the child to the table.
        synchronized (_children) {
            if (_destroyed)
                throw new OBJECT_NOT_EXIST(1330446338, CompletionStatus.COMPLETED_NO);
            if (_children.get(adapter_name) != null)
                throw new AdapterAlreadyExists();
            return POAUtil.createPOAImpl(_orb, this, adapter_name, a_POAManager, _factory, policies);
        }
    }

    /**
     * With activate_it an unknown child is asked of the adapter activator.
     */
    public POA find_POA(String adapter_name, boolean activate_it) throws AdapterNonExistent {
        // The first lookup takes no lock; only a miss with activate_it and an activator takes the
        // monitor, looks again and asks unknown_adapter, whose true answer counts only if the
        // child is then in the table.
        POA poa = (POA) _children.get(adapter_name);
        if (poa == null && activate_it && _activator != null) {
            synchronized (_children) {
                poa = (POA) _children.get(adapter_name);
                if (poa == null && _activator.unknown_adapter(this, adapter_name))
                    poa = (POA) _children.get(adapter_name);
            }
        }
        if (poa == null)
            throw new AdapterNonExistent();
        return poa;
    }

    /**
     * Finds a POA by its full name below this one, such as "/a/b".
     */
    public POAImpl find_recursive_POA(String full_name, boolean activate_it) throws AdapterNonExistent {
        // Zero-length names are skipped; each other name is looked up in the POA found so far, and
        // a missing one throws from find_POA.
        POAImpl poa = this;
        String[] names = StringFunctions.toStringArray(full_name, "/");
        for (int i = 0; names != null && i < names.length; i++)
            if (names[i].length() > 0)
                poa = (POAImpl) poa.find_POA(names[i], activate_it);
        return poa;
    }

    /**
     * Destroys the children and tells the life cycle interceptors, then deactivates the objects
     * and leaves the manager and the engines.
     */
    public void destroy(boolean etherealize_objects, boolean wait_for_completion) {
        POAImpl[] children;
        synchronized (_children) {
            // A POA already destroyed returns at once.
            if (_destroyed)
                return;
            children = new POAImpl[_children.size()];
            _children.values().toArray(children);
        }
        // Children go first, so a parent is never destroyed while still holding children.
        for (int i = 0; i < children.length; i++)
            children[i].destroy(etherealize_objects, wait_for_completion);
        _lifeCycle.destroy(this);
        synchronized (this) {
            // Waking held requests makes them fail in waitActive with OBJECT_NOT_EXIST.
            _destroyed = true;
            notifyAll();
            if (wait_for_completion) {
                ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
                // A destroy called from inside a request on this POA waits for the count to fall
                // to 1, not 0, because that request is still counted; an interrupt ends the wait.
                boolean inRequest = !sti.newState() && sti.getAR().poa == this;
                while (_activationCount > (inRequest ? 1 : 0)) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        // With etherealize_objects each record is marked Deactivated; without, records are taken
        // out of the map directly.
        ActivationRecord[] ars = new ActivationRecord[_activeObjects.size()];
        _activeObjects.values().toArray(ars);
        for (int i = 0; i < ars.length; i++) {
            if (etherealize_objects)
                synchronized (this) {
                    ars[i].state(ActivationRecord.Deactivated);
                }
            else
                _activeObjects.remove(new ByteArray(ars[i].object_id));
        }
        // Then the POA leaves the engines, its parent, the collector, its interceptors and the
        // adapter manager, and the manager last.
        for (int i = 0; i < _engines.length; i++)
            if (_engines[i] instanceof ServerEngineImpl)
                ((ServerEngineImpl) _engines[i]).removePOA(_fullName);
        if (_parent != null)
            _parent._children.remove(_name);
        if (_servantTimeout > 0)
            _orb.garbageCollector().removeCollectable(this);
        _iorInterceptors.destroy();
        _serverInterceptors.destroy();
        if (_lifespan == LifespanPolicyValue._PERSISTENT && _bindSupport == BindSupportPolicyValue.BY_POA)
            _orb.adapterManager().unregisterPOA(this, true);
        _manager.remove(this);
    }

    public String the_name() {
        // Once destroyed, the name is refused with OBJECT_NOT_EXIST.
        if (_destroyed)
            throw new OBJECT_NOT_EXIST(1330446338, CompletionStatus.COMPLETED_NO);
        return _name;
    }

    public String the_full_name() {
        return _fullName;
    }

    public POA the_parent() {
        return _parent;
    }

    public POA[] the_children() {
        POA[] children = new POA[_children.size()];
        _children.values().toArray(children);
        return children;
    }

    public POAManager the_POAManager() {
        return _manager;
    }

    public POAManagerFactory the_POAManagerFactory() {
        return _factory;
    }

    public AdapterActivator the_activator() {
        return _activator;
    }

    public void the_activator(AdapterActivator activator) {
        _activator = activator;
    }

    public ServantManager get_servant_manager() throws WrongPolicy {
        if (_processing != RequestProcessingPolicyValue._USE_SERVANT_MANAGER)
            throw new WrongPolicy();
        return _servantManager;
    }

    public void set_servant_manager(ServantManager imgr) throws WrongPolicy {
        if (_processing != RequestProcessingPolicyValue._USE_SERVANT_MANAGER)
            throw new WrongPolicy();
        // A second call is refused even with the same manager.
        if (_servantManager != null)
            throw new BAD_INV_ORDER(6, CompletionStatus.COMPLETED_NO);
        // Must match the retention: a ServantActivator under RETAIN, a ServantLocator under
        // NON_RETAIN; null is refused too.
        if (imgr == null
            || (_retention == ServantRetentionPolicyValue._RETAIN ? !(imgr instanceof ServantActivator)
                                                                 : !(imgr instanceof ServantLocator)))
            throw new OBJ_ADAPTER(4, CompletionStatus.COMPLETED_NO);
        _servantManager = imgr;
    }

    public Servant get_servant() throws NoServant, WrongPolicy {
        if (_processing != RequestProcessingPolicyValue._USE_DEFAULT_SERVANT)
            throw new WrongPolicy();
        if (_defaultServant == null)
            throw new NoServant();
        return _defaultServant;
    }

    public void set_servant(Servant p_servant) throws WrongPolicy {
        if (_processing != RequestProcessingPolicyValue._USE_DEFAULT_SERVANT)
            throw new WrongPolicy();
        // Gives the tree's delegate to a servant that has none, as activation does.
        try {
            p_servant._get_delegate();
        } catch (BAD_INV_ORDER e) {
            p_servant._set_delegate(_servantDelegate);
        }
        _defaultServant = p_servant;
    }

    public byte[] id() {
        // The full name's bytes in the platform's default charset.
        return _fullName.getBytes();
    }

    public Policy[] the_policies() {
        return _policies;
    }

    public ServerEngine[] getServerEngine() {
        return _engines;
    }

    /**
     * Looks for policy type 37, which can only be among the others kept by setPolicies; the first
     * one found decides, by whether its value equals 1.
     */
    public boolean isBiDirectional() {
        for (int i = 0; i < _policies.length; i++)
            if (_policies[i].policy_type() == 37)
                return ((org.omg.BiDirPolicy.BidirectionalPolicy) _policies[i]).value() == 1;
        return false;
    }

    public long upTime() {
        return System.currentTimeMillis() - _creationTime;
    }

    /**
     * A portable server request interceptor for this POA alone.
     */
    public void addServerRequestInterceptor(org.omg.PortableInterceptor.ServerRequestInterceptor interceptor) {
        _serverInterceptors.addPI(interceptor);
    }

    public ThreadPolicy create_thread_policy(ThreadPolicyValue value) {
        // The factories also rebuild the stored list in setPolicies, so each policy there is a
        // fresh object.
        return new ThreadPolicyImpl(value);
    }

    public LifespanPolicy create_lifespan_policy(LifespanPolicyValue value) {
        return new LifespanPolicyImpl(value);
    }

    public IdUniquenessPolicy create_id_uniqueness_policy(IdUniquenessPolicyValue value) {
        return new IdUniquenessPolicyImpl(value);
    }

    public IdAssignmentPolicy create_id_assignment_policy(IdAssignmentPolicyValue value) {
        return new IdAssignmentPolicyImpl(value);
    }

    public ImplicitActivationPolicy create_implicit_activation_policy(ImplicitActivationPolicyValue value) {
        return new ImplicitActivationPolicyImpl(value);
    }

    public ServantRetentionPolicy create_servant_retention_policy(ServantRetentionPolicyValue value) {
        return new ServantRetentionPolicyImpl(value);
    }

    public RequestProcessingPolicy create_request_processing_policy(RequestProcessingPolicyValue value) {
        return new RequestProcessingPolicyImpl(value);
    }

    public String[] _ids() {
        return new String[] { "IDL:omg.org/PortableServer/POA:1.0" };
    }

    public String toString() {
        return "POA[" + _fullName + "]";
    }
}
