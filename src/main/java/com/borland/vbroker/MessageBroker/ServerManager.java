/*
 * Exposes a message broker as a named management container that remote callers can query and
 * control. When the enable flag is set, the constructor records a property default and builds a
 * server manager object on its own POA. It makes that object resolvable by name through a service
 * resolver interceptor, declares restart and shutdown operations, adds the container under the ORB
 * container and attaches file-backed property storage. Callers then reach the broker through
 * do_operation and get_property, which handle restart, shutdown and the live pending request list
 * here and pass every other name to the superclass. When the flag is off, the constructor returns
 * after the superclass setup, so no manager object, interceptor or operations exist.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDescSeqHelper;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.PMContainerImpl;
import com.mivotro.vbroker.ServerManager.Storage;
import com.mivotro.vbroker.ServerManager.StorageHelper;
import com.mivotro.vbroker.ServerManager.TopImpl;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;

public class ServerManager extends PMContainerImpl {
    /**
     * Passed to the superclass, and also used as the prefix of the propertyStore key read in
     * initPropertyStorageFile.
     */
    public static final String PREFIX = "vbroker.requestagent.";

    private static final String RESTART_OP = "restart";
    private static final String SHUTDOWN_OP = "shutdown";
    private static final String CONT_NAME = "RequestAgent";
    private static final String SERVICE_NAME = "ServerManager";
    /**
     * Target of restart, shutdown and the pendingRequests property.
     */
    private MessageBroker _broker;
    /**
     * Set once in initManager and handed out by the resolver interceptor for SERVICE_NAME; stays
     * null while the feature is disabled.
     */
    private org.omg.CORBA.Object _manager;

    public ServerManager(ORB orb, MessageBroker messageBroker) {
        super((com.mivotro.vbroker.orb.ORB) orb, PREFIX);
        _broker = messageBroker;

        // The feature is off by default, and returning here skips all registration below.
        if (!_pm.getBoolean("vbroker.orb.enableServerManager", false)) {
            return;
        }

        // Create a default server manager name.
        String manName = _pm.getString("vbroker.serverManager.name", null);
        // Without a configured name, a broker named "B1" gives "RequestAgent-B1".
        if (manName == null) {
            manName = "RequestAgent" + "-" + _broker.getName();
        }

        // The chosen name goes into both the container's property table and the property manager,
        // so later reads of the setting see the generated default.
        _propTable.put("vbroker.serverManager.name", manName);
        // A zero Byte placeholder; get_property answers any name ending in pendingRequests itself,
        // with the broker's live request list, before the table is consulted.
        _propTable.put("vbroker.requestagent.pendingRequests", new Byte((byte) 0));
        _pm.setProperty("vbroker.serverManager.name", manName);

        // init installs the resolver for SERVICE_NAME, the same name that is resolved below to
        // find the global container.
        init(manName);

        // Create supported operations.
        Parameter[] parms = new Parameter[0];
        // Both operations declare no parameters and a void result type; shutdown still reads an
        // optional boolean if a caller supplies one.
        TypeCode tc = _orb.get_primitive_tc(TCKind.tk_void);
        Operation op;

        op = new Operation(RESTART_OP, parms, tc);
        _opTable.put(op.name, op);

        op = new Operation(SHUTDOWN_OP, parms, tc);
        _opTable.put(op.name, op);

        // Add this container at the global level.
        Container orbCont = null;
        try {
            orbCont = ContainerHelper.narrow(_orb.resolve_initial_references(SERVICE_NAME));
            // The new container is added beneath the ORB-level child of the global container.
            Container apCont = (orbCont.get_container("ORB")).value;

            apCont.add_container(servantToNamedContainer(CONT_NAME, this));
        }
        catch (InvalidName ivn) {
            // A missing initial reference is only logged at debug level; orbCont then stays null
            // and is still passed to initPropertyStorageFile.
            if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _orb._logger.debug(null, ivn);
        }
        catch (Exception ex) {
            // Any other failure is also swallowed with a debug log, so construction still
            // completes.
            if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _orb._logger.debug(null, ex);
        }

        // Create and attache default storage
        initPropertyStorageFile(orbCont);

    }


    // Initialize the manager and install the Service Resolver interceptor
    private void init(String name) {
        // initManager builds _manager at most once, and the interceptor below only returns what it
        // produced.
        initManager(name);

        ServiceResolverInterceptorManager intMgr =
                (ServiceResolverInterceptorManager) _orb.interceptorManager().get_manager("ServiceResolver");

        // The resolver answers only SERVICE_NAME and returns null for every other name.
        intMgr.add(SERVICE_NAME, new ServiceResolverInterceptor() {
            public org.omg.CORBA.Object resolve(String name) {
                if (!name.equals(SERVICE_NAME))
                    return null;

                return _manager;
            }
        });

    }

    /**
     * Double-checked creation: the unlocked test skips the lock once _manager exists, and the
     * second test inside the lock keeps two threads from both creating the POA and servant.
     */
    private void initManager(String name) {
        // check if already set
        if (_manager != null)
            return;

        synchronized (this) {
            if (_manager != null)
                return;

            try {
                // If ORBpropStorage is set, it names the file given to TopImpl; otherwise null is
                // passed.
                String fileName = _pm.getString("ORBpropStorage", null);
                TopImpl topImpl = new TopImpl(_orb, fileName);
                Policy[] policies = null;

                // Create the server manager POA
                String poaName = "ServerManagerPOA";

                //Try POA that name PERSISTENT AND BY-INSTANCE
                POA poa = null;

                // A null or empty name selects a fixed object id and leaves policies null, so the
                // POA is created without the persistent lifespan and by-instance bind policies.
                if (name == null || name.equals("")) {
                    name = "InvisibleThroughAgent";
                } else {
                    policies = new Policy[2];
                    policies[0] =
                            _vbRootPoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
                    Any any = _orb.create_any();
                    BindSupportPolicyValueHelper.insert(
                            any,
                            BindSupportPolicyValue.BY_INSTANCE);
                    // bind support policy type
                    policies[1] =
                            _orb.create_policy(
                                    1447645953,
                                    any);
                }

                PolicyListHolder polHolder = new PolicyListHolder();
                polHolder.value = policies;

                // The POA creation interceptor receives the holder and may replace the list, which
                // is why create_POA reads polHolder.value rather than policies.
                _orb.getPOACreationInterceptor().pre_create(
                        _vbRootPoa,
                        poaName,
                        polHolder,
                        _vbRootPoa.the_POAManager());

                poa =
                        _vbRootPoa.create_POA(
                                poaName,
                                _vbRootPoa.the_POAManager(),
                                polHolder.value);

                // The manager name becomes the object id, encoded in ISO-8859-1 so that each
                // character maps to one byte.
                poa.activate_object_with_id(name.getBytes("8859_1"), topImpl);
                _manager = poa.servant_to_reference(topImpl);
            } catch (Exception ex) {
                // Every failure is rethrown as INITIALIZE, which escapes init and therefore the
                // constructor.
                throw new org.omg.CORBA.INITIALIZE(
                        "Could not initialize the ServerManager: " +
                                ex.toString());
            }
        } // synchronized
    }

    /**
     * Builds a file storage servant, activates it on the root POA and attaches it to the global
     * container; the default file name is requestagent.properties.
     */
    private void initPropertyStorageFile(Container orbCont) {
        // Get the file name from the properties.
        String fileName = _pm.getString(PREFIX + "propertyStore", "requestagent.properties");

        // Create a storage context and attach it to the manager container.
        Storage store = null;
        try {
            RAFileStorageImpl rafs = new RAFileStorageImpl(_orb, fileName);
            org.omg.CORBA.Object obj = _vbRootPoa.servant_to_reference(rafs);
            store = StorageHelper.narrow(obj);
            // With a null orbCont this raises NullPointerException, which the catch below logs at
            // debug level.
            orbCont.set_storage(store, true);
        }
        catch (Exception ex) {
            if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _orb._logger.debug(null, ex);
        }
    }

    /**
     * Calls the broker's shutdown with false and returns a void Any; any exception becomes
     * OperationFailed carrying its text.
     */
    private Any restart(Operation op) throws OperationFailed {
        try {
            _broker.shutdown(false);

            Any ret = _orb.create_any();
            ret.type(_orb.get_primitive_tc(TCKind.tk_void));
            return ret;
        }
        catch (Exception ex) {
            throw new OperationFailed(ex.toString());
        }
    }

    private Any shutdown(Operation op) throws ValueInvalid, OperationFailed {
        int ix = 0;
        boolean wait;
        try {
            // The optional first parameter must be a boolean; when it is absent, wait is false. Any
            // other type gives ValueInvalid before the broker is touched.
            wait = op.params.length > ix && op.params[ix].value.extract_boolean();
        }
        catch (Exception ex) {
            throw new ValueInvalid();
        }

        try {
            // The broker's public shutdown flag is set before the call, which restart does not do.
            _broker.shutdown = true;
            _broker.shutdown(wait);

            Any ret = _orb.create_any();
            ret.type(_orb.get_primitive_tc(TCKind.tk_void));
            return ret;
        }
        catch (Exception ex) {
            throw new OperationFailed(ex.toString());
        }
    }

    /**
     * The permission setting defaults to true and is checked before every operation, including the
     * ones the superclass handles.
     */
    public Any do_operation(Operation op)
            throws NameInvalid, ValueInvalid, OperationFailed {
        // Ensure operation is allowed
        if (!_pm.getBoolean("vbroker.serverManager.enableOperations", true))
            throw new OperationFailed("No Permission to invoke the operation.");

        // First try known operations.
        if (op.name.equals(RESTART_OP))
            return restart(op);

        if (op.name.equals(SHUTDOWN_OP))
            return shutdown(op);

        // If not the server manager operations, try the superclass.
        return super.do_operation(op);
    }

    public Property get_property(String name) throws NameInvalid {
        Any value = _orb.create_any();
        RWStatus status = RWStatus.READONLY_ALL;

        // Names are matched by suffix, so vbroker.requestagent.pendingRequests returns a read-only
        // Any holding the broker's current pending requests; all other names go to the superclass.
        if (name.endsWith("pendingRequests")) {
            RequestDescSeqHelper.insert(value, _broker.pendingRequests());

            return new Property(name, value, status);
        }

        return super.get_property(name);
    }
}
