package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.portable.Skeleton;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.extension.ActivationImplDefImpl;
import com.mivotro.vbroker.extension.Activator;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.Policy;
import org.omg.CORBA.Principal;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.AdapterActivatorHelper;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.IdAssignmentPolicy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicy;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantManagerHelper;
import org.omg.PortableServer._AdapterActivatorLocalBase;
import org.omg.PortableServer._ServantActivatorLocalBase;

/*
 * BOA implemented on top of the POA, with support for implementation
 * activation.
 */

public abstract class BOAImpl extends BOA {

    /**
     * BOA uses this poa to perform almost all operations.
     */
    protected POA _boaPOA = null;

    /**
     * BOA uses this POA for persistent objects activated using service scoped
     * servant manager.
     */
    protected POA _servicePOA = null;

    protected ORB _orb;
    protected PropertyManager _pm;
    protected ServerEngine _se;
    protected Properties _boaProps;

    protected String _seName;
    protected Policy[] _transientPolicies;
    protected Policy[] _persistentPolicies;
    protected Policy[] _servicePolicies;

    public static final String SERVICE_ROOT_POA = "s";

    /**
     * Retrieve the servant from the obj.
     * In the case of StaticImplementations, it takes the tie and
     * returns the servant.
     * In the case of DynamicImplementations, it wraps it in a
     * local servant and in turn returns it.
     */
    private final Servant getServant(org.omg.CORBA.Object obj) {
        // Only skeletons and dynamic implementations yield a servant; any other object type leaves
        // this null and falls through to the INTERNAL error below.
        Servant servant = null;
        if (obj instanceof Skeleton)
            servant = ((Skeleton)obj)._getTie();
        else if (obj instanceof DynamicImplementation)
            servant  = new BOADSIServant((DynamicImplementation)obj);

        if (servant == null)
            throw new INTERNAL("There is no servant with object. Make sure you are using latest idl code generation");
        return servant;
    }

    /**
     * Retrieve the name from the obj.
     * In the case of StaticImplementations, it returns the object name.
     * In the case of DynamicImpl, boa cannot do persistent ids.
     */
    private final String getName(org.omg.CORBA.Object obj) {
        // Only skeletons carry an object name. For a dynamic implementation this stays null, so
        // obj_is_ready always activates it transiently.
        String name = null;
        if (obj instanceof Skeleton)
            name = ((Skeleton)obj)._object_name();

        return name;
    }

    protected POA createPOA(String poaName, Policy[] policies) {
        POA poa = null;
        try {
            // Every BOA POA is a child of _boaPOA and shares its POA manager, so activating or
            // holding that manager affects all of them together.
            poa = _boaPOA.create_POA(poaName,
                                     _boaPOA.the_POAManager(), policies);
        } catch (Exception e) {
            if ((_orb._logger != null) && (_orb._logger.isLoggingAllowed(VBLogLevel.ERR)))
                _orb._logger.err("BOAImpl.createPOA()",e.getMessage(),null,e);
            throw new OBJ_ADAPTER("Error creating POA "+poaName+
                                  ". "+e.getMessage());
	}

        return poa;
    }

    protected POA getTransientPoa() {
        return _boaPOA;
    }

    protected POA getPersistentPoa(String poaName) throws AdapterNonExistent {
        return _boaPOA.find_POA(poaName, true);
    }

    protected POA getServicePoa(String serviceName) throws AdapterNonExistent {
        if (_servicePOA == null) {
            // The service root POA is looked up once and cached. Because find_POA is called with
            // activate true, PersistentAdapterActivator creates it on first use.
            _servicePOA = _boaPOA.find_POA(SERVICE_ROOT_POA, true);
        }

        // Passing true lets the ServiceAdapterActivator on the service root create a missing
        // service POA with _servicePolicies.
        return _servicePOA.find_POA(serviceName, true);
    }

    public void init(ORB orb, Properties props) {

        _orb = orb;
        _pm = _orb.getPropertyManager();
        _boaProps = props;
        // Legacy properties must be migrated before the server engine is fetched at the end of
        // init, so it sees the new names. _seName must already be set by the subclass.
        migrateProperties();

        POA vbRootPOA = _orb.adapterManager().vbRootPOA();

        String[] seNames = new String[] {_seName};
        ServerEnginePolicyImpl sePolicy =
                new ServerEnginePolicyImpl(seNames);

        try {
            try {
                // The first BOA on this engine name creates the POA and installs the activator. If
                // the POA already exists, it is reused as found and no activator is installed.
                _boaPOA = vbRootPOA.create_POA(_seName,
                                                vbRootPOA.the_POAManager(),
                                                new Policy[] { sePolicy });
                _boaPOA.the_activator(AdapterActivatorHelper.narrow(new PersistentAdapterActivator()));
            } catch (AdapterAlreadyExists aaee) {
                _boaPOA = vbRootPOA.find_POA(_seName, false);
            }
            // This activates the root manager, which _boaPOA was created with, so requests flow as
            // soon as init returns.
            vbRootPOA.the_POAManager().activate();
        } catch (Exception e) {
            throw new OBJ_ADAPTER(e.getMessage());
        }

        LifespanPolicy lifeSpanPolicy =
            vbRootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
        IdAssignmentPolicy idAssignmentPolicy =
            vbRootPOA.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);


        // Used for activating objects with unassigned ids
        _transientPolicies = new Policy[] {
                               sePolicy };


        // Used for activating objects with user specified ids
        _persistentPolicies = new Policy[] {
                               sePolicy,
                               lifeSpanPolicy,
                               idAssignmentPolicy,
                               new BindSupportPolicyImpl(BindSupportPolicyValue.BY_INSTANCE)};

        // Service POAs use a servant manager and implicit activation but no USER_ID policy. Ids
        // for them come from obj_is_ready(obj, poaName, id).
        _servicePolicies = new Policy[] {
                               sePolicy,
                               lifeSpanPolicy,
                               vbRootPOA.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION),
                               vbRootPOA.create_request_processing_policy(RequestProcessingPolicyValue.USE_SERVANT_MANAGER)};

        // This is fetched after the POA is created so the engine named _seName is the one the POA
        // registered with.
        _se = _orb.protocolManager().getServerEngine(_seName);
    }


    /**
     * BOA Methods
     */
    public Principal get_principal(org.omg.CORBA.Object obj) {
        throw new INTERNAL();
    }


    /**
     * Connect the object, as persistent if it has a name, otherwise as transient
     */
    public void obj_is_ready(org.omg.CORBA.Object obj) {

        if ( obj == null)
            throw new BAD_PARAM();

        Servant svnt = getServant(obj);
        byte[] id = null;

        // Support persistent ids
        String userId = getName(obj);
        // The first repository id names the persistent POA. Every object of one interface with a
        // user id therefore shares a POA, created on demand by PersistentAdapterActivator.
        String repId = svnt._all_interfaces(null,null)[0];

        POA poa = null;
        try {
            // A null or empty object name means transient: the POA assigns the id. Otherwise the
            // name's ISO-8859-1 bytes become the object id.
            if (userId == null || userId.equals("")) {
                poa = getTransientPoa();
            } else {
                poa = getPersistentPoa(repId);
                id = userId.getBytes("8859_1");
            }


            // Dynamic implementations are not skeletons; the cast fails and the activating hook is
            // simply skipped.
            try {
                ((Skeleton)obj).activating();
            } catch (ClassCastException cce) {
            }

            if (id == null) {
               // activate the object
               id = poa.activate_object(svnt);
            } else {
                // activate the object
                poa.activate_object_with_id(id,svnt);
            }
        } catch (ServantAlreadyActive saae) {
           // An already-active servant gets only its activated callback. The delegate is not
           // reset, so the existing reference stays as it is.
           try {
               ((Skeleton)obj).activated();
           } catch (ClassCastException cce) { }
           return;
        } catch (ObjectAlreadyActive oaae) {
        } catch (Exception t) {
           if ((_orb._logger != null) && (_orb._logger.isLoggingAllowed(VBLogLevel.ERR)))
               _orb._logger.err("BOAImpl.obj_is_ready()",t.getMessage(),null,t);
           throw new OBJ_ADAPTER(t.toString());
        }

        // set the delegate
        setDelegate(poa,id,obj);

        try {
            // avoid the cast error
            ((Skeleton)obj).activated();
        } catch (ClassCastException cce) {
        }
    }


    /**
     * Handle setting a delegate for wrapping servant references only
     */
    private final synchronized void setDelegate(POA poa, byte[] id, org.omg.CORBA.Object obj) {
        // The object's delegate is replaced by the one of the POA-generated reference, so calls on
        // obj route through that POA. The _boa link ties it back to this BOA for deactivate_obj.
        ObjectImpl realObj = (ObjectImpl)obj;

        try {
            Delegate del = ((ObjectImpl)poa.id_to_reference(id))._get_delegate();
            ((DelegateImpl)del)._boa = this;
            realObj._set_delegate(del);
        } catch (Exception e) {
            throw new OBJ_ADAPTER(e.toString());
        }
    }


    /**
     * Activate the object with the given id in a service POA
     */
    public void obj_is_ready(org.omg.CORBA.Object obj, String poaName, byte[] id)  {

        try {
            Servant svnt = getServant(obj);
            POA poa = getServicePoa(poaName);

            // activate the object
            poa.activate_object_with_id(id,svnt);

            // set the delegate
            setDelegate(poa,id,obj);
        } catch (Exception e) {
            throw new OBJ_ADAPTER(e.getMessage());
        }
    }


    public void deactivate_obj(org.omg.CORBA.Object obj) {
        if (obj == null)
            throw new BAD_PARAM();

        ObjectImpl objImpl = null;

        try {
            objImpl = (ObjectImpl) obj;

            // The delegate set by setDelegate carries the object id, which also names the owning
            // POA. An object never readied here fails one of the casts and surfaces as
            // OBJ_ADAPTER.
            DelegateImpl delegate = (DelegateImpl) objImpl._get_delegate();
            ObjectId oid = delegate.object_id((org.omg.CORBA.Object)objImpl);
            String poaName = oid.poa_name();

            if (poaName == null)
                throw new INTERNAL("Unrecognized ID type");

            // get poa to deactivate
            POA poa = _se.getPOA(poaName);

            // deactivate the object
            poa.deactivate_object(oid.id());

            // remove the delegate
            objImpl._set_delegate(null);

        } catch (Exception e) {
            throw new OBJ_ADAPTER(e.getMessage());
        }
    }


    //
    // Implementation activation methods
    //

    /**
     * Wait for request to arrive
     */
    public void impl_is_ready() {
        _orb.run();
    }

    public void impl_is_ready(String serviceName, Activator activator) {
        // The default blocks the caller in orb.run after installing the activator; pass false to
        // return immediately.
        impl_is_ready(serviceName, activator, true);
    }

    public void impl_is_ready(String serviceName,
                              Activator activator,
                              boolean toRun) {
        //create the service poa
        try {
            POA servicePoa = getServicePoa(serviceName);
            // The activator is installed on every call, so a second call for the same service
            // replaces the previous one.
            servicePoa.set_servant_manager(
                              ServantManagerHelper.narrow(
                                    new BOAServantActivator(serviceName, activator)));
        } catch (Exception e) {
            throw new OBJ_ADAPTER(e.getMessage());
        }

        if (toRun) {
            // Now listen for requests
            _orb.run();
        }
    }

    /**
     * Copies a legacy BOA property, taken from the property manager or the
     * BOA properties, to its server engine property name.
     */
    protected void migrateProperty(String oldName, String newName) {
        Any any = _orb.create_any();
        // The property manager value wins; the init Properties are consulted only when it has
        // none. When neither has a value, nothing is written.
        String value = _pm.getString(oldName, null);
        if (value == null && _boaProps != null)
            value = (String)_boaProps.get(oldName);

        if (value != null) {
            any.insert_string(value);
            _pm.setProperty(newName, any);
        }
    }

    protected void migrateProperties() {
        // For example, with _seName "x", OAport is copied to "vbroker.se.x.scm.x.listener.port".
        String sePrefix = "vbroker.se." + _seName;
        String listenerPrefix = sePrefix + ".scm." + _seName + ".listener.";
        String managerPrefix = sePrefix + ".scm." + _seName + ".manager.";
        migrateProperty("OAipAddr", sePrefix + ".host");
        migrateProperty("OAport", listenerPrefix + "port");
        migrateProperty("OAconnectionMax", managerPrefix + "connectionMax");
        migrateProperty("OAconnectionMaxIdle", managerPrefix + "connectionMaxIdle");
    }


    /**
     * Servant wrapping a DynamicImplementation so it can live in a POA.
     */
    private final class BOADSIServant extends org.omg.PortableServer.DynamicImplementation {
        DynamicImplementation _dynImpl;

        BOADSIServant(DynamicImplementation dynImpl) {
            _dynImpl = dynImpl;
        }

        /**
         * Override to return the interface specified by the DynamicImpl.
         */
        public String[] _all_interfaces(POA poa, byte[] objectId) {
            // The servant's interfaces come from the wrapped object, so its first id is what
            // obj_is_ready uses as the persistent POA name.
            return _dynImpl._ids();
        }

        /**
         * Override the invoke method from DynamicImplementation and
         * pass the server request to the wrapped implementation.
         */
        public void invoke(ServerRequest request)  {
            _dynImpl.invoke(request);
        }
    }


    /**
     * Servant activator for a service POA.
     * It asks the BOA activator to activate an object when it is
     * incarnated and to deactivate it when it is etherealized.
     */
    private final class BOAServantActivator extends _ServantActivatorLocalBase {
        private Activator _activator;
        private String _serviceName;

        BOAServantActivator(String serviceName, Activator activator) {
            _serviceName = serviceName;
            _activator = activator;
        }

        public Servant incarnate(byte[] oid, POA adapter) throws ForwardRequest {

            // Create the self object used to activate your object
            ActivationImplDefImpl aId =
                new ActivationImplDefImpl(_serviceName, oid, _activator);

            // Activate the actual implementation
            org.omg.CORBA.Object obj = _activator.activate(aId);

            // A returned object that is neither skeleton nor dynamic implementation throws
            // INTERNAL from getServant.
            return getServant(obj);
        }


        public void etherealize(byte[] oid, POA adapter, Servant servant, boolean cleanupInProgress, boolean remainingActivations) {
            // Create the self object used to deactivate your object
            ActivationImplDefImpl aId =
                new ActivationImplDefImpl(_serviceName, oid, _activator);

            // Deactivate the object
            try {
                org.omg.CORBA.Object obj = adapter.servant_to_reference(servant);
                _activator.deactivate(obj, aId);
            } catch (Exception e) {
                throw new OBJ_ADAPTER(e.getMessage());
            }
        }
    }

    /**
     * POA Adapter Activators used by BOA
     */
	final class ServiceAdapterActivator extends _AdapterActivatorLocalBase {

        /**
         * Returns true if new adapter is created
         */
        public boolean unknown_adapter(POA parent, String name) {
            try {
                // Returning false on any failure tells the POA the adapter could not be created,
                // and the caller's find_POA then reports AdapterNonExistent.
                parent.create_POA(name, parent.the_POAManager(), _servicePolicies);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    final class PersistentAdapterActivator extends _AdapterActivatorLocalBase {
        public boolean unknown_adapter(POA parent, String name) {
            try {
                // The reserved name "s" becomes the service root, created with default policies
                // and its own activator for per-service children. Every other name becomes a
                // persistent POA.
                if (name.equals(SERVICE_ROOT_POA)) {
                    // Should be an activator
                    POA servicePoa = parent.create_POA(name, parent.the_POAManager(), null);
                    POA vbRootPOA = _orb.adapterManager().vbRootPOA();
                    servicePoa.the_activator(AdapterActivatorHelper.narrow(new ServiceAdapterActivator()));
                } else {
                    parent.create_POA(name, parent.the_POAManager(), _persistentPolicies);
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public int activationCount() {
        // This counts _boaPOA and its direct children only; the per-service POAs under the service
        // root are not included.
        int count = ((POAImpl)_boaPOA).activationCount();
        org.omg.PortableServer.POA[] childPOAs = _boaPOA.the_children();
        for (int i=0; i<childPOAs.length; i++) {
            count = count + ((POAImpl)childPOAs[i]).activationCount();
        }
        return count;
    }
}
