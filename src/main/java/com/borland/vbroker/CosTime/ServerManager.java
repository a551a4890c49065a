/*
 * Connects the time server to the ORB's server-manager framework so that it can be managed as a
 * named container. Unless vbroker.orb.enableServerManager is true, the constructor stops after the
 * base setup and recording the server. When it is true, the constructor settles the manager name.
 * A server not running in-process then publishes its own manager object under a persistent POA,
 * makes that object resolvable as ServerManager, and adds restart and shutdown to the operation
 * table. The container then adds itself under the top container and attaches a file-backed
 * property store, and do_operation dispatches management requests.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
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

public class ServerManager extends PMContainerImpl
{
    private final static String PREFIX             = "vbroker.time.";
    private final static String RESTART_OP         = "restart";
    private final static String SHUTDOWN_OP        = "shutdown";
    private final static String CONT_NAME          = "TimeService";
    private final static String SERVICE_NAME       = "ServerManager";

    /**
     * Server being managed; restart and shutdown both act on it, and its in-process flag and name
     * are read once in the constructor.
     */
    private TimeServer _ts;
    private boolean _inproc;

    // the manager
    private org.omg.CORBA.Object _manager;

    // constructors
    public ServerManager(ORB orb, TimeServer ts)
    {
        super((com.mivotro.vbroker.orb.ORB)orb, PREFIX);
        Container c;
        String mgrName;
        _ts = ts;
        _inproc = _ts.isInProc();
        // With the property unset or false, the constructor returns here, so no name is set, no
        // operations are added and nothing is registered or given storage.
        if (!_pm.getBoolean("vbroker.orb.enableServerManager", false))
            return;
        // Example: with no vbroker.serverManager.name and a server named X, the name becomes
        // TimeService-X. The chosen name is written back to both the local table and the property
        // manager, so later readers see the same value.
        if ((mgrName = _pm.getString("vbroker.serverManager.name",null)) == null)
            mgrName = "TimeService-" + _ts.getName();
        _propTable.put("vbroker.serverManager.name", mgrName);
        _pm.setProperty("vbroker.serverManager.name", mgrName);
        // Only an out-of-process server publishes its own manager object and gets the restart and
        // shutdown operations; an in-process one only does the registration below.
        if(!_inproc)
        {
            init(mgrName);
            Parameter[] params = new Parameter[0];
            // Both operations take no parameters and declare a void result, matching the void Any
            // that restart and shutdown return.
            TypeCode tc = _orb.get_primitive_tc(TCKind.tk_void);
            Operation op = new Operation(RESTART_OP, params, tc);
            _opTable.put(op.name, op);
            op = new Operation(SHUTDOWN_OP, params, tc);
            _opTable.put(op.name, op);
        }

        // register
        c = null;
        try {
            // Looks up the manager through the ORB (for an out-of-process server this is the
            // resolver installed by init) and adds this container, named TimeService, under the
            // container that get_container returns.
            c = ContainerHelper.narrow(_orb.resolve_initial_references(SERVICE_NAME));
            c.get_container("").value.add_container(servantToNamedContainer(CONT_NAME, this));
        }
        catch (InvalidName e) {
            // Lookup and registration failures are only logged at INFO level and construction
            // continues; c stays null if the lookup or narrowing failed.
            if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
                _orb._logger.info(null, SERVICE_NAME, null, e);
        }
        catch (Exception e) {
            if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
                _orb._logger.info(null, SERVICE_NAME, null, e);
        }

        // Runs even when registration failed; with a null c the call inside fails, and that
        // failure is logged rather than thrown.
        initPropertyStorageFile(c);
    }

    /**
     * initManager runs first, so the resolver added below never hands out an unset _manager.
     */
    private void init(String mgrName)
    {
        initManager(mgrName);
        // register this service
        ServiceResolverInterceptorManager mgr = (ServiceResolverInterceptorManager)
            _orb.interceptorManager().get_manager("ServiceResolver");
        // The resolver answers only for the name ServerManager and returns null for any other
        // name.
        mgr.add(SERVICE_NAME, new ServiceResolverInterceptor() {
                    public org.omg.CORBA.Object resolve(String name) {
                        if (!name.equals(SERVICE_NAME))
                            return null;
                        return _manager;
                    }
                });
    }

    private void initManager(String mName)
    {
        // Double-checked: the unsynchronized test skips locking once the manager exists, and the
        // second test inside the lock keeps two threads from both creating the POA.
        if (_manager != null)
            return;
        synchronized(this) {
            if (_manager != null)
                return;
            try {
                String propStore = _pm.getString("ORBpropStorage", null);
                org.omg.PortableServer.Servant servant = new TopImpl(_orb, propStore);
                Policy[] pols = null;
                String mPOAName    = "ServerManagerPOA";
                Any boa = null;
                String mgrName;
                // A non-empty name gets a persistent lifespan plus a bind-support policy carrying
                // BY_INSTANCE, and is used as the object id. A null or empty name leaves the
                // policy list null and uses a fixed id instead.
                if (mName != null && !mName.equals("")) {
                    mgrName = mName;
                    pols = new Policy[2];
                    pols[0] = _vbRootPoa.create_lifespan_policy(
                        LifespanPolicyValue.PERSISTENT);
                    boa = _orb.create_any();
                    BindSupportPolicyValueHelper.insert(boa,
                                                        BindSupportPolicyValue.BY_INSTANCE);
                    // bind support policy type
                    pols[1] = _orb.create_policy(1447645953,
                                                 boa);
                }
                else {
                    mgrName = "InvisibleThroughAgent";
                }

                POA mgrPOA;
                PolicyListHolder plh = new PolicyListHolder();
                plh.value = pols;
                // The creation interceptor receives the policies through a holder and may replace
                // them, so create_POA uses plh.value rather than pols.
                _orb.getPOACreationInterceptor().pre_create(_vbRootPoa, mPOAName, plh,
                                                            _vbRootPoa.the_POAManager());
                mgrPOA = _vbRootPoa.create_POA(mPOAName,
                                               _vbRootPoa.the_POAManager(), plh.value);
                // The id is the name's bytes in ISO-8859-1, so the same name always yields the
                // same object id.
                mgrPOA.activate_object_with_id(mgrName.getBytes("8859_1"), servant);
                _manager = mgrPOA.servant_to_reference(servant);

            } catch(Exception e) {
                if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _orb._logger.err(null, "Initialize error!", null, e);
                // Any failure during setup is logged and turned into a CORBA INITIALIZE exception,
                // which propagates out of the constructor.
                throw new INITIALIZE("Could not initialize the ServerManager: " + e.toString());
            }
        }
    }
    private void initPropertyStorageFile(Container c)
    {
        // A missing or empty value, or the literal text null, falls back to timeserv.properties.
        String fileName = _pm.getString(PREFIX + "propertyStore", "timeserv.properties");
        if ((fileName == null) || "".equals(fileName) || fileName.equalsIgnoreCase("null"))
            fileName = "timeserv.properties";
        Storage s = null;
        try {
            // The storage servant is activated on the root POA and handed to the container. Errors
            // are logged, not thrown, so construction still completes without storage.
            TSFileStorageImpl ps = new TSFileStorageImpl(_orb, fileName);
            org.omg.CORBA.Object infoObj = _vbRootPoa.servant_to_reference(ps);
            s = StorageHelper.narrow(infoObj);
            c.set_storage(s, true);
        }
        catch (Exception e) {
            if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
                _orb._logger.err(null, "set_storage error!", null, e);
        }
    }

    // container operations

    private Any restart(Operation op) throws OperationFailed
    {
        try {
            // Restart and shutdown make the same call on the server; only shutdown also sets the
            // static TimeServer._shutdown flag first.
            _ts.shutdown(true);
            Any a = _orb.create_any();
            a.type(_orb.get_primitive_tc(TCKind.tk_void));
            return a;
        }
        catch (Exception e) {
            throw new OperationFailed(e.toString());
        }
    }

    private Any shutdown(Operation op) throws ValueInvalid, OperationFailed
    {
        try {
            // An optional first parameter must hold a boolean. Its value is not used, but any
            // extraction failure is reported as ValueInvalid before anything is shut down.
            if (op.params.length > 0)
                op.params[0].value.extract_boolean();
        }
        catch (Exception e) {
            throw new ValueInvalid();
        }

        try {
            TimeServer._shutdown = true;
            _ts.shutdown(true);
            Any a = _orb.create_any();
            a.type(_orb.get_primitive_tc(TCKind.tk_void));
            return a;
        }
        catch (Exception e) {
            throw new OperationFailed(e.toString());
        }
    }

    @Override
    public Any do_operation(Operation op) throws NameInvalid, ValueInvalid, OperationFailed
    {
        // Names are matched directly rather than through _opTable, and any other name goes to the
        // base class.
        if (op.name.equals(RESTART_OP))
            return restart(op);
        if (op.name.equals(SHUTDOWN_OP))
            return shutdown(op);
        return super.do_operation(op);
    }
}
