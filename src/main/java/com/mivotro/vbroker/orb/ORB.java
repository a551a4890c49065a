/*
 * Builds the ORB's runtime from layered settings and then serves as the hub that other packages
 * query for managers, cached settings, object-reference conversion, initial references and
 * lifecycle. set_parameters fills the PropertyManager from command-line arguments or an applet,
 * then init reads the settings, registers the ORB by id, and builds the interceptor, buffer,
 * protocol and adapter managers in a fixed order before loading service loaders and portable
 * interceptor initializers. Object references pass from a stringified IOR to IOR, IORValue and
 * finally a stub that carries a DelegateImpl. The main-thread dispatch fields are shared with
 * MTDispatcherImpl, and run waits on the ORB's own monitor. Shutdown sets _shutDownCalled, may
 * defer to requestEnded, and completeShutdown stops loaders, adapters and protocols, then wakes
 * any waiters.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.SocketTimeoutMonitor;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.EntityRegistryImpl;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptor;
import com.mivotro.vbroker.InterceptorExt.ServiceResolverInterceptorManagerExt;
import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.URLNaming.ResolverHelper;
import com.mivotro.vbroker.IIOP.CorbaLocResolver;
import com.mivotro.vbroker.IIOP.IIOPLocResolver;
import com.mivotro.vbroker.IIOP.IIOPNameResolver;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoImpl;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManagerFactory;
import com.mivotro.vbroker.ProtocolEngine.DispatcherFactory;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ManagerImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManagerFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.GenericManager;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.IORCreationInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;
import com.mivotro.vbroker.interceptor.BindInterceptorManagerExt;
import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryImpl;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InterceptorManagerImpl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.poa.AdapterManager;
import com.mivotro.vbroker.poa.POABidder;
import com.mivotro.vbroker.poa.ServantDelegate;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.properties.CommandLineProcessor;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.qos.PolicyContainer;
import com.mivotro.vbroker.poa.ActivationRecordHolder;
import com.mivotro.vbroker.util.ArrayHelper;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;
import com.mivotro.vbroker.util.Version;

import java.applet.Applet;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ValueFactory;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.WrongTransaction;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

/**
 * The full ORB that org.omg.CORBA.ORB.init makes (org.omg.CORBA.DefaultORBProperties names it).
 * It reads its vbroker.* settings from the args, the Properties and the system properties through
 * the PropertyManager, loads the service loaders named by vbroker.orb.systemLibs and
 * vbroker.orb.dynamicLibs, and hands out the managers the other packages use.
 */
public class ORB extends ORBSingleton implements LoggerObserver {

    /** The ORB's logger; null until the log registry hands one in. */
    public VBLogger _logger;
    /** Set by shutdown; the daemon threads stop when they see it. */
    public volatile boolean _shutDownCalled;
    public String _licenseFlag;
    /**
     * Read once in init from vbroker.ws.enable, default false; it is public so other code reads it
     * directly.
     */
    public boolean _enableWS;

    // MTDispatcherImpl's shared state
    public final Object _mtMonitor = new Object();
    /**
     * Adapters that may hold work for the main thread; perform_work scans them in order while
     * holding _mtMonitor.
     */
    public final Vector _mtProtocolAdapters = new Vector();
    /**
     * Number of requests waiting for the main thread, guarded by _mtMonitor; work_pending tests it
     * for a value above zero, and perform_work subtracts one for each adapter it dispatches.
     */
    public int _mtWorkPendingCount;
    /** The context of the main thread: the one that last called run or perform_work. */
    public volatile ThreadLocal _mtmThreadLocal;

    /**
     * Static table shared by every ORB in the class loader, keyed by ORB id; init adds to it,
     * destroy removes from it, and get_orb_by_id reads it.
     */
    private static final Hashtable _orbsById = new Hashtable();
    /**
     * Source of default ORB ids; it is only touched while holding the ORB.class lock in init.
     */
    private static int _orbCount;

    private String _orbId;
    private PropertyManager _propertyManager;
    private LogRegistry _registry;
    private InterceptorManagerImpl _interceptorManager;
    private EntityRegistry _entityRegistry;
    private ManagerImpl _protocolManager;
    private AdapterManager _adapterManager;
    private GarbageCollector _garbageCollector;
    private CDRBufferManager _cdrBufferManager;
    private GiopBufferManager _giopBufferManager;
    private BiDirListenpointTable _listenpointTable;
    private SocketTimeoutMonitor _socketTimeoutMonitor;
    private PropertyHandler _propertyHandler;
    /**
     * Length of the Bind manager when the chain was last fetched; -1 means no chain has been
     * fetched yet, so the first bindInterceptorNeedsUpdate call reports an update.
     */
    private int _bindChainLength = -1;
    /**
     * Service loaders in the order they were loaded; completeShutdown walks this list backwards.
     */
    private final Vector _serviceLoaders = new Vector();
    /**
     * Initial references keyed by id: the built-in ones seeded in init plus those added by
     * register_initial_reference, which refuses ids already present.
     */
    private final Hashtable _initialReferences = new Hashtable();
    private final Hashtable _valueFactories = new Hashtable();
    /**
     * One ORB context per Thread key; entries stay until cleanThreadLocalTable finds that their
     * thread has ended.
     */
    private final Hashtable _threadLocals = new Hashtable();
    /**
     * Caches of Helper read and write methods keyed by value class; a failed lookup is not cached,
     * so it is retried on the next call.
     */
    private final Hashtable _readMethods = new Hashtable();
    private final Hashtable _writeMethods = new Hashtable();
    /**
     * Requests sent with send_multiple_requests_deferred whose replies get_next_response has not
     * yet collected.
     */
    private final Vector _deferredRequests = new Vector();
    private ORBInitInfoImpl _initInfo;
    private String[] _args;
    /**
     * Counter behind get_shuffle_index; it grows by one on each call.
     */
    private int _shuffleIndex;
    /**
     * Accepted connections currently counted, compared against _maxConnections, where 0 means no
     * limit.
     */
    private int _liveConnections;
    private int _maxConnections;
    /**
     * Taken from vbroker.orb.tcpTimeout; zero or a negative value means the timeout is off, as
     * readTcpTimeoutNotEnabled reports.
     */
    private long _tcpTimeout;
    private boolean _qosNotCached;
    private boolean _qosBackCompat;
    private boolean _checkConns;
    private boolean _sendLocate;
    private boolean _shutdownCompliant;
    private boolean _autoLocateStubs;
    private String _localHost;
    /**
     * Guards against a second destroy, which throws OBJECT_NOT_EXIST.
     */
    private boolean _destroyed;
    /** Set when shutdown has completed; run() returns then. */
    private boolean _shutDownDone;
    /** The pool worker whose request called shutdown(false); it ends the shutdown after the reply. */
    private Thread _shutdownAfterReply;

    /**
     * Leaves every field unset; the standard org.omg.CORBA.ORB.init calls set_parameters after
     * this constructor, and that call builds everything.
     */
    public ORB() {
    }

    public String[] getCmdArgs() {
        // An ORB built from an applet never sets _args, so callers get an empty array instead of
        // null.
        return _args == null ? new String[0] : _args;
    }

    //
    // Start: the settings, then the managers, then the service loaders.
    //

    protected void set_parameters(String[] args, Properties props) {
        // The property manager comes first because every later step in init reads settings from
        // it.
        _propertyManager = new PropertyManager(this);
        CommandLineProcessor.process(_propertyManager, args);
        // Kept for getCmdArgs and for the arguments handed to ORBInitializers in runInitializers.
        _args = args;
        init(props);
    }

    protected void set_parameters(Applet app, Properties props) {
        // The applet path leaves _args null, so the initializers see an empty argument array.
        _propertyManager = new PropertyManager(this);
        CommandLineProcessor.process(_propertyManager, app);
        init(props);
    }

    private void init(Properties props) {
        PropertyManager pm = _propertyManager;
        if (props != null) {
            // Works on a copy so that migrateList and the property manager never change the
            // caller's Properties.
            props = (Properties) props.clone();
            CommandLineProcessor.migrateList(props);
            pm.addProperties(props, PropertyManager.ORB_PROPS);
        }
        // Property stores are added in a fixed sequence: caller Properties, the command-line
        // storage, then the orb.properties resource under DEF_PROPS.
        CommandLineProcessor.addPropStorage(pm);
        pm.addProperties(ORB.class, "orb.properties", PropertyManager.DEF_PROPS);
        // When vbroker.orb.propOrdering is set, it reorders the precedence of the sources added
        // above.
        String ordering = pm.getString("vbroker.orb.propOrdering", null);
        if (ordering != null) {
            CommandLineProcessor.getPropOrderingValue(ordering, pm);
            if (pm.getPrecedenceFlag())
                CommandLineProcessor.setPrecedenceList(pm);
        }
        // One lock covers both the static counter and the static table. The default id
        // String.valueOf(_orbCount++) is evaluated even when vbroker.orb.id is set, so the counter
        // advances on every init: an ORB with id "A" uses up 0, and the next ORB without an id
        // becomes "1".
        synchronized (ORB.class) {
            _orbId = pm.getString("vbroker.orb.id", String.valueOf(_orbCount++));
            _orbsById.put(_orbId, this);
        }
        // The log registry needs the id. Registering the ORB as an observer lets the registry
        // deliver the logger through updateLogger; until then _logger stays null and logging is
        // skipped.
        _registry = new LogRegistry(_orbId, pm);
        _registry.registerOrbLoggerObserver(this);

        // These settings are read once and cached, so later property changes do not reach the
        // getters below.
        _tcpTimeout = pm.getInt("vbroker.orb.tcpTimeout", 0);
        _qosNotCached = pm.getBoolean("vbroker.orb.qos.notCached", false);
        _qosBackCompat = pm.getBoolean("vbroker.orb.qos.backCompat", false);
        _checkConns = pm.getBoolean("vbroker.orb.bids.checkConnections", false);
        _sendLocate = pm.getBoolean("vbroker.orb.sendLocate", false);
        _shutdownCompliant = pm.getBoolean("vbroker.orb.shutdownCompliant", false);
        _autoLocateStubs = pm.getBoolean("vbroker.orb.autoLocateStubs", false);
        _maxConnections = pm.getInt("vbroker.se.maxConnections", 0);
        _enableWS = pm.getBoolean("vbroker.ws.enable", false);
        _localHost = pm.getString("vbroker.orb.localhost", null);

        // The interceptor manager must exist before the get_manager calls and the initial
        // references that follow.
        _interceptorManager = new InterceptorManagerImpl(this);
        _initialReferences.put("VBPropertyManager", pm);
        _initialReferences.put("VBLogRegistry", _registry);
        _initialReferences.put("VBListenerActivator", new ListenerActivatorImpl());
        _initialReferences.put("VisiBrokerInterceptorControl", _interceptorManager);
        _initialReferences.put("ChainUntypedObjectWrapperFactory", new ChainUntypedObjectWrapperFactoryImpl());
        // string_to_object asks this URL manager to resolve any string that does not start with
        // "IOR:"; the three resolvers are added in this order.
        URLManager urls = (URLManager) _interceptorManager.get_manager("URL");
        urls.add(new CorbaLocResolver(this));
        urls.add(new IIOPLocResolver(this));
        urls.add(new IIOPNameResolver(this));
        _entityRegistry = new EntityRegistryImpl();
        _garbageCollector = new GarbageCollector(this);
        _cdrBufferManager = new CDRBufferManager(this);
        _giopBufferManager = new GiopBufferManager(this);
        // one thread watching the connects and sends that have a timeout, or a thread for each
        int period = pm.getInt("vbroker.orb.socketTimeoutMonitorPeriod", 0);
        // A period of zero or less starts no monitor, and getSocketTimeoutMonitor then returns
        // null. The thread is a daemon so it cannot keep the JVM alive, and completeShutdown stops
        // it.
        if (period > 0) {
            _socketTimeoutMonitor = new SocketTimeoutMonitor(period);
            _socketTimeoutMonitor.setDaemon(true);
            _socketTimeoutMonitor.start();
        }
        _listenpointTable = new BiDirListenpointTable(this);
        _propertyHandler = new PropertyHandler(pm);
        // The protocol manager must exist before registerEngineFactories fills it, and _initInfo
        // must exist before runInitializers uses it.
        _protocolManager = new ManagerImpl(this);
        registerEngineFactories();
        _initInfo = new ORBInitInfoImpl(this);

        // The adapter manager is created before POABidder, which receives this ORB, and before any
        // service loader runs.
        _adapterManager = new AdapterManager(this);
        _protocolManager.addCE("inprocess", new POABidder(this));
        _protocolManager.addCE("locator", new LocatorBidder());
        Vector initializers = new Vector();
        // System libraries load before dynamic ones, so their init calls run first.
        // ORBInitializers from both lists are gathered into one vector.
        loadServices(pm.getString("vbroker.orb.systemLibs", ""), initializers);
        loadServices(pm.getString("vbroker.orb.dynamicLibs", ""), initializers);
        // Portable initializers run only after every ServiceLoader.init, and init_complete is
        // called on each loader after all initializers have finished.
        runInitializers(initializers, _args);
        for (int i = 0; i < _serviceLoaders.size(); i++)
            ((ServiceLoader) _serviceLoaders.elementAt(i)).init_complete(this);
        if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
            _logger.info("ORB.init()", "ORB " + _orbId + " initialized");
    }

    /**
     * Loads each Init class of a comma separated list: a ServiceLoader runs its init at once, a
     * standard ORBInitializer is kept for runInitializers.
     */
    private void loadServices(String list, Vector initializers) {
        // Both comma and space act as delimiters, so "a.Init, b.Init" yields two names and an
        // empty string yields none.
        for (StringTokenizer st = new StringTokenizer(list, ", "); st.hasMoreTokens(); ) {
            String name = st.nextToken();
            // A class that fails to load or construct gives null and is skipped after a warning.
            java.lang.Object loader = newInstance(name);
            if (loader instanceof ServiceLoader) {
                ((ServiceLoader) loader).init(this);
                _serviceLoaders.addElement(loader);
            } else if (loader instanceof ORBInitializer) {
                initializers.addElement(loader);
            } else if (loader != null) {
                // A class that loads but is neither type aborts ORB initialization with
                // INITIALIZE.
                throw new INITIALIZE(name + " is neither a ServiceLoader nor an ORBInitializer");
            }
        }
    }

    private java.lang.Object newInstance(String name) {
        try {
            // Uses the public or declared no-argument constructor, loaded through the context
            // class loader when one is present.
            return Class.forName(name, true, getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.WARN))
                _logger.warning("ORB.loadServices", "Cannot load service " + name + ": " + t);
            return null;
        }
    }

    /**
     * Runs the portable interceptor initializers (those of vbroker.orb.dynamicLibs and of the
     * org.omg.PortableInterceptor.ORBInitializerClass.* settings): all pre_init, then all
     * post_init, and hands the interceptors they added to the interceptor managers.
     */
    private void runInitializers(Vector initializers, String[] args) {
        String prefix = "org.omg.PortableInterceptor.ORBInitializerClass.";
        // Only the part of each property name after the prefix is used, as a class name; the
        // property's value is ignored. For example, "...ORBInitializerClass.a.b.Init" loads
        // "a.b.Init".
        for (Enumeration e = _propertyManager.propertyNames(prefix); e.hasMoreElements(); ) {
            java.lang.Object init = newInstance(((String) e.nextElement()).substring(prefix.length()));
            if (init instanceof ORBInitializer)
                initializers.addElement(init);
        }
        // With no initializers at all, the PICurrent slot count and the interceptor managers are
        // left untouched.
        if (initializers.isEmpty())
            return;
        // Every pre_init finishes before any post_init starts, so each initializer sees all the
        // others' pre_init registrations.
        _initInfo.arguments = args == null ? new String[0] : args;
        for (int i = 0; i < initializers.size(); i++)
            ((ORBInitializer) initializers.elementAt(i)).pre_init(_initInfo);
        for (int i = 0; i < initializers.size(); i++)
            ((ORBInitializer) initializers.elementAt(i)).post_init(_initInfo);
        // the next free slot id is the number of PICurrent slots the initializers allocated
        int slots = _initInfo.allocate_slot_id();
        // The info object is made invalid only after the slot count has been read from it.
        _initInfo.set_invalid();
        try {
            ((PICurrentManager) resolve_initial_references("PICurrentManager")).set_slot_count(slots);
        } catch (InvalidName e) {
            throw new INITIALIZE("No PICurrentManager");
        }
        // Server and IOR interceptors are added once to the global managers; client interceptors
        // are attached per binding below.
        ServerRequestInterceptor[] server = _initInfo.get_server_interceptors();
        for (int i = 0; i < server.length; i++)
            ((ServerRequestInterceptorManagerExt) _interceptorManager.get_manager("GlobalServerRequest")).addPI(server[i]);
        IORInterceptor[] ior = _initInfo.get_ior_interceptors();
        for (int i = 0; i < ior.length; i++)
            ((IORCreationInterceptorManagerExt) _interceptorManager.get_manager("GlobalIORCreation")).addPI(ior[i]);
        // Declared final so that the anonymous bind interceptor can capture it.
        final ClientRequestInterceptor[] client = _initInfo.get_client_interceptors();
        if (client.length > 0) {
            // each binding's client interceptor manager gets the client interceptors
            ((BindInterceptorManagerExt) _interceptorManager.get_manager("Bind")).add(new BindInterceptor() {
                public IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean rebind, Closure closure) {
                    return null;
                }

                public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure) {
                    return null;
                }

                // On each successful bind, all collected client interceptors are added to that
                // binding's own ClientRequest manager.
                public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int profileIndex,
                                           InterceptorManagerControl control, Closure closure) {
                    ClientRequestInterceptorManagerExt manager =
                        (ClientRequestInterceptorManagerExt) control.get_manager("ClientRequest");
                    for (int i = 0; i < client.length; i++)
                        manager.addPI(client[i]);
                }

                public void exception_occurred(IORValue ior, org.omg.CORBA.Object target, Environment env, Closure closure) {
                }
            });
        }
    }

    /**
     * The server engine, connection manager and dispatcher types that the vbroker.se.* and
     * vbroker.ce.* settings name.
     */
    private void registerEngineFactories() {
        // Captured for the anonymous factories below; each factory builds a new object for every
        // create call.
        final ORB orb = this;
        _protocolManager.addFactory("normal", (short) 5, new ServerEngineFactory() {
            public ServerEngine create(String name) {
                return new ServerEngineImpl(orb, _protocolManager, name);
            }
        });
        _protocolManager.addSCM("Socket", new ServerConnectionManagerFactory() {
            public ServerConnectionManager create(ServerEngineImpl se, String name) {
                return new SocketSCM(orb, se, name);
            }
        });
        _protocolManager.addSCM("Socket_nio", new ServerConnectionManagerFactory() {
            public ServerConnectionManager create(ServerEngineImpl se, String name) {
                return new SocketSCMnio(orb, se, name);
            }
        });
        _protocolManager.addDispatcher("ThreadPool", new DispatcherFactory() {
            public RequestDispatcher create(GenericSCM scm, String prefix) {
                return new TPDispatcherImpl(orb, scm, prefix);
            }
        });
        _protocolManager.addDispatcher("ThreadPool_nio", new DispatcherFactory() {
            public RequestDispatcher create(GenericSCM scm, String prefix) {
                return new TPDispatcherImplNio(orb, scm, prefix);
            }
        });
        _protocolManager.addDispatcher("ThreadSession", new DispatcherFactory() {
            public RequestDispatcher create(GenericSCM scm, String prefix) {
                return new TSDispatcherImpl(orb, scm);
            }
        });
        // The MainThread dispatcher shares _mtMonitor, _mtProtocolAdapters and _mtWorkPendingCount
        // with perform_work and run.
        _protocolManager.addDispatcher("MainThread", new DispatcherFactory() {
            public RequestDispatcher create(GenericSCM scm, String prefix) {
                return new MTDispatcherImpl(orb, scm);
            }
        });
        _protocolManager.addCCM("Pool", new ClientConnectionManagerFactory() {
            public ClientConnectionManager create(String prefix) {
                return new ConnectionPool(orb, prefix);
            }
        });
    }

    private static ClassLoader getClassLoader() {
        // Falls back to the loader of the ORB class when the thread has no context loader.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ORB.class.getClassLoader();
    }

    public static ORB get_orb_by_id(String id) {
        // A null id returns null instead of reaching Hashtable.get, which would throw.
        return id == null ? null : (ORB) _orbsById.get(id);
    }

    public void updateLogger(VBLogger logger) {
        // Callback from the log registry; it replaces the logger that every _logger null check
        // guards.
        _logger = logger;
    }

    //
    // Managers
    //

    public PropertyManager getPropertyManager() {
        return _propertyManager;
    }

    public LogRegistry getRegistry() {
        return _registry;
    }

    public InterceptorManagerControl interceptorManager() {
        return _interceptorManager;
    }

    public EntityRegistry getEntityRegistry() {
        return _entityRegistry;
    }

    public EngineManager protocolManager() {
        return _protocolManager;
    }

    public AdapterManager adapterManager() {
        return _adapterManager;
    }

    public GarbageCollector garbageCollector() {
        return _garbageCollector;
    }

    public CDRBufferManager cdrBufferManager() {
        return _cdrBufferManager;
    }

    public BufferManagerInterface giopBufferManager() {
        return _giopBufferManager;
    }

    public BiDirListenpointTable listenpointTable() {
        return _listenpointTable;
    }

    public SocketTimeoutMonitor getSocketTimeoutMonitor() {
        return _socketTimeoutMonitor;
    }

    public PropertyHandler propertyHandler() {
        return _propertyHandler;
    }

    public IntMap get_policy_factories_map() {
        // The policy factories map lives in ORBInitInfoImpl, where initializers register
        // factories.
        return _initInfo.get_policy_factories_map();
    }

    public PolicyManager getORBPolicyManager() {
        try {
            // Returns null instead of failing when no ORBPolicyManager is registered.
            return (PolicyManager) resolve_initial_references("ORBPolicyManager");
        } catch (InvalidName e) {
            return null;
        }
    }

    /** The default policies that the policy creation interceptors registered. */
    public PolicyContainer getDefaultPolicies() {
        // A null array from the manager results in an empty container.
        Policy[] policies = ((PolicyInterceptorManagerExt) _interceptorManager.get_manager("PolicyCreation")).getDefaultPolicies();
        PolicyContainer container = new PolicyContainer();
        for (int i = 0; policies != null && i < policies.length; i++)
            container.addPolicy(policies[i]);
        return container;
    }

    public Policy create_policy(int type, org.omg.CORBA.Any value) throws PolicyError {
        return ((PolicyInterceptorManagerExt) _interceptorManager.get_manager("PolicyCreation")).create_policy(type, value);
    }

    public POACreationInterceptor getPOACreationInterceptor() {
        return (POACreationInterceptor) _interceptorManager.get_manager("POACreation");
    }

    /** The chain of the bind interceptors (the Bind manager brings it up to date). */
    public synchronized BindInterceptor bindInterceptor() {
        GenericManager bind = (GenericManager) _interceptorManager.get_manager("Bind");
        BindInterceptor chain = ((BindInterceptorManagerExt) bind).getChain();
        // Records the manager's length at the moment the chain is fetched;
        // bindInterceptorNeedsUpdate compares against this value.
        _bindChainLength = bind.length();
        return chain;
    }

    /** Whether bind interceptors were added since the chain was last made. */
    public synchronized boolean bindInterceptorNeedsUpdate() {
        // Becomes true as soon as the Bind manager's length differs from the length recorded by
        // the last bindInterceptor call.
        return ((GenericManager) _interceptorManager.get_manager("Bind")).length() != _bindChainLength;
    }

    /** The per-thread context of this ORB, made on a thread's first call. */
    public ThreadLocal getThreadLocalObject() {
        Thread t = Thread.currentThread();
        // The context is keyed by the Thread itself; a thread's first call creates and stores its
        // context, and later calls reuse it.
        ThreadLocal tl = (ThreadLocal) _threadLocals.get(t);
        if (tl == null) {
            tl = new ThreadLocal(this);
            _threadLocals.put(t, tl);
        }
        return tl;
    }

    /** Drops the contexts of threads that have ended (the garbage collector calls it). */
    public void cleanThreadLocalTable() {
        // Hashtable methods lock on the table itself, so holding that lock keeps put calls out
        // while the iteration removes entries.
        synchronized (_threadLocals) {
            for (java.util.Iterator it = _threadLocals.keySet().iterator(); it.hasNext(); )
                if (!((Thread) it.next()).isAlive())
                    it.remove();
        }
    }

    //
    // Settings the engines read
    //

    public long getTcpTimeout() {
        return _tcpTimeout;
    }

    public boolean readTcpTimeoutNotEnabled() {
        // A timeout of zero or less counts as disabled.
        return _tcpTimeout <= 0;
    }

    public boolean getQoSNotCached() {
        return _qosNotCached;
    }

    public boolean getQoSBackCompat() {
        return _qosBackCompat;
    }

    public boolean getCheckConnProperty() {
        return _checkConns;
    }

    public boolean getSendLocateProperty() {
        return _sendLocate;
    }

    public boolean getShutdownCompliant() {
        return _shutdownCompliant;
    }

    public boolean autoLocateStubs() {
        return _autoLocateStubs;
    }

    public synchronized int get_shuffle_index() {
        // The mask clears the sign bit, so the index stays non-negative after the counter
        // overflows: Integer.MAX_VALUE + 1 wraps to MIN_VALUE, and MIN_VALUE & 0x7fffffff is 0.
        return _shuffleIndex++ & 0x7fffffff;
    }

    /** Counts an accepted connection; false once vbroker.se.maxConnections are open. */
    public synchronized boolean assertNewConnectionOK() {
        // For example, with a limit of 2 and two live connections, the call returns false and the
        // count stays at 2. A limit of 0 or less never refuses.
        if (_maxConnections > 0 && _liveConnections >= _maxConnections)
            return false;
        _liveConnections++;
        return true;
    }

    public synchronized void releaseConnection() {
        // Never lets the count go below zero, even when releases outnumber accepts.
        if (_liveConnections > 0)
            _liveConnections--;
    }

    public String getLocalHost() {
        // Resolved lazily and then cached; an empty setting counts as unset, and if the lookup
        // fails the loopback address is used.
        if (_localHost == null || _localHost.length() == 0) {
            try {
                _localHost = InetAddress.getLocalHost().getHostAddress();
            } catch (Exception e) {
                _localHost = "127.0.0.1";
            }
        }
        return _localHost;
    }

    public String banner() {
        return Version.getVersion(ORBstamp.getStampString());
    }

    /** The CodeBase service context that a client sends (none when no SendingContext runs). */
    public com.mivotro.vbroker.IOP.ServiceContext getSCRCodeBaseSC() {
        return null;
    }

    public String getCodebase(IORValue ior) {
        return null;
    }

    //
    // Value type marshaling helpers
    //

    public Method get_read_method(Class cls) {
        return helperMethod(_readMethods, cls, "read", org.omg.CORBA.portable.InputStream.class);
    }

    public Method get_write_method(Class cls) {
        return helperMethod(_writeMethods, cls, "write", org.omg.CORBA.portable.OutputStream.class);
    }

    /**
     * Loads cls's name plus "Helper" through cls's own loader, for example "a.Foo" becomes
     * "a.FooHelper". Looks up read(stream) or write(stream, cls) and caches the Method per class.
     * Any failure returns null without caching.
     */
    private static Method helperMethod(Hashtable cache, Class cls, String name, Class stream) {
        Method m = (Method) cache.get(cls);
        if (m == null) {
            try {
                Class helper = Class.forName(cls.getName() + "Helper", true, cls.getClassLoader());
                m = name.equals("read") ? helper.getMethod(name, new Class[] { stream })
                                        : helper.getMethod(name, new Class[] { stream, cls });
                cache.put(cls, m);
            } catch (Exception e) {
                return null;
            }
        }
        return m;
    }

    //
    // Object references
    //

    public Delegate getDelegate(org.omg.CORBA.Object obj) {
        // Works only for stubs derived from portable ObjectImpl whose delegate is this package's
        // Delegate; anything else fails with a ClassCastException.
        return (Delegate) ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
    }

    public IORValue objectToIor(org.omg.CORBA.Object obj) {
        // A null object maps to an empty IORValueImpl, so object_to_string(null) still produces a
        // string.
        if (obj == null)
            return new IORValueImpl();
        return getDelegate(obj).ior_value(obj);
    }

    public org.omg.CORBA.Object iorToObject(IORValue ior) {
        return iorToObject(ObjectImpl.class, ior);
    }

    public org.omg.CORBA.Object iorToObject(Class cls, IORValue ior) {
        // A reference without profiles has nothing to bind to, so the result is null.
        if (ior == null || ior.profiles.length == 0)
            return null;
        return createStub(cls, ior, new DelegateImpl(this, ior));
    }

    public org.omg.CORBA.Object iorToObject(Class cls, IOR ior) {
        if (ior == null || ior.profiles.length == 0)
            return null;
        // From a raw IOR the stub gets no IORValue; the DelegateImpl is built from the IOR itself.
        return createStub(cls, null, new DelegateImpl(this, ior));
    }

    /** The stub of an object activated in this process. */
    public org.omg.CORBA.Object iorToObject(ActivationRecordHolder arh, boolean localityConstrained) {
        // Uses the IOR held in the activation record; the stub is always a plain ObjectImpl.
        return createStub(ObjectImpl.class, arh.ar.ior, new DelegateImpl(this, arh, localityConstrained));
    }

    public org.omg.CORBA.portable.ObjectImpl createStub(Class cls, IORValue ior, Delegate delegate) {
        org.omg.CORBA.portable.ObjectImpl stub;
        try {
            // Needs a no-argument constructor; any failure falls back to a plain ObjectImpl, so a
            // stub with the delegate set is always returned.
            stub = (org.omg.CORBA.portable.ObjectImpl) cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            stub = new ObjectImpl();
        }
        stub._set_delegate(delegate);
        return stub;
    }

    public String iorToString(IOR ior) {
        // The stream is a CDR encapsulation whose first octet is the byte-order flag; false marks
        // big-endian.
        OutputStream os = (OutputStream) create_cdr_output_stream();
        os.write_boolean(false);
        IORHelper.write(os, ior);
        // Each byte becomes hex text after the "IOR:" prefix, which stringToIOR reverses.
        return "IOR:" + ArrayHelper.toString(os.toByteArray());
    }

    public String ior_to_string(IORValue ior) {
        return iorToString(ior.toIOR());
    }

    /** Decodes a stringified IOR ("IOR:" and hex digits). */
    public IOR stringToIOR(String str) {
        // The prefix is matched regardless of case. Because the prefix has four characters, an odd
        // total length means an odd count of hex digits, so for example "IOR:0" is rejected.
        if (str == null || !str.regionMatches(true, 0, "IOR:", 0, 4) || (str.length() & 1) != 0)
            throw new BAD_PARAM("Bad stringified IOR: " + str, 9, CompletionStatus.COMPLETED_NO);
        // Two hex characters make one byte, so "IOR:00ab" gives 2 bytes.
        byte[] data = new byte[(str.length() - 4) / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(str.charAt(4 + 2 * i), 16);
            int lo = Character.digit(str.charAt(5 + 2 * i), 16);
            if (hi < 0 || lo < 0)
                throw new BAD_PARAM("Bad stringified IOR: " + str, 9, CompletionStatus.COMPLETED_NO);
            // For example, the characters 'a' and 'b' give 10 << 4 | 11, which is 0xAB.
            data[i] = (byte) ((hi << 4) | lo);
        }
        InputStream in = create_input_stream(data);
        // The leading flag sets the stream's byte order before the IOR is read.
        in.byteOrder(in.read_boolean());
        return IORHelper.read(in);
    }

    public IORValue string_to_ior(String str) {
        return new IORValueImpl(this, stringToIOR(str));
    }

    /** The object id within the first profile's object key. */
    public byte[] string_to_id(String str) {
        IORValue ior = string_to_ior(str);
        // Profiles are searched in order, and the first profile with a body supplies the id; if
        // none has one, the result is INV_OBJREF.
        for (int i = 0; i < ior.profiles.length; i++)
            if (ior.profiles[i] instanceof ProfileBodyValue)
                return ((ProfileBodyValue) ior.profiles[i]).object_key.id();
        throw new INV_OBJREF("No object key in " + str);
    }

    public String object_to_string(org.omg.CORBA.Object obj) {
        return ior_to_string(objectToIor(obj));
    }

    public org.omg.CORBA.Object string_to_object(String str) {
        if (str == null)
            throw new BAD_PARAM("null string", 7, CompletionStatus.COMPLETED_NO);
        // Surrounding whitespace is dropped, then a case-insensitive "IOR:" prefix is checked; any
        // other string goes first to the URL resolvers added in init.
        str = str.trim();
        if (str.regionMatches(true, 0, "IOR:", 0, 4))
            return iorToObject(string_to_ior(str));
        IORValue ior = ((URLManager) _interceptorManager.get_manager("URL")).resolve(str);
        if (ior != null)
            return iorToObject(ior);
        // file:, http:, ftp: and the like go to the URL naming resolver
        try {
            // Anything the URL resolvers return null for goes to the URLNamingResolver; its user
            // exceptions are turned into BAD_PARAM.
            return ResolverHelper.narrow(resolve_initial_references("URLNamingResolver")).locate(str);
        } catch (org.omg.CORBA.UserException e) {
            throw new BAD_PARAM("Cannot resolve " + str + ": " + e, 7, CompletionStatus.COMPLETED_NO);
        }
    }

    //
    // Initial references
    //

    public String[] list_initial_services() {
        // Registered ids come first, then resolver-listed ids that are not already present, so
        // each id appears once.
        Vector v = new Vector(_initialReferences.keySet());
        String[] resolved = ((ServiceResolverInterceptorManagerExt) _interceptorManager.get_manager("ServiceResolver")).list();
        for (int i = 0; i < resolved.length; i++)
            if (!v.contains(resolved[i]))
                v.addElement(resolved[i]);
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    /**
     * Lookup order: registered references, the vbroker.orb.initRef.<id> setting, the id=url list
     * in vbroker.orb.initRef, the ServiceResolver manager, and finally defaultInitRef plus "/"
     * plus the id. For example, "corbaloc::h:2809" and "NameService" give
     * "corbaloc::h:2809/NameService".
     */
    public org.omg.CORBA.Object resolve_initial_references(String id) throws InvalidName {
        if (id == null)
            throw new InvalidName();
        org.omg.CORBA.Object obj = (org.omg.CORBA.Object) _initialReferences.get(id);
        if (obj != null)
            return obj;
        String ref = _propertyManager.getString("vbroker.orb.initRef." + id, null);
        if (ref == null)
            ref = initRef(_propertyManager.getString("vbroker.orb.initRef", null), id);
        if (ref != null)
            return string_to_object(ref);
        obj = ((ServiceResolverInterceptorManagerExt) _interceptorManager.get_manager("ServiceResolver")).resolve(id);
        if (obj != null)
            return obj;
        String def = _propertyManager.getString("vbroker.orb.defaultInitRef", null);
        if (def != null && def.length() > 0)
            return string_to_object(def + "/" + id);
        throw new InvalidName(id);
    }

    /** Finds id in a list of "id=url" entries joined by ';' (from -ORBInitRef). */
    private static String initRef(String list, String id) {
        if (list == null)
            return null;
        for (StringTokenizer st = new StringTokenizer(list, ";"); st.hasMoreTokens(); ) {
            String entry = st.nextToken().trim();
            int eq = entry.indexOf('=');
            // Requires an exact id match before the first '=', and the first matching entry wins.
            // With "A=x;N=corbaloc::h/N", the id "N" yields "corbaloc::h/N". An entry that starts
            // with '=' is ignored.
            if (eq > 0 && entry.substring(0, eq).equals(id))
                return entry.substring(eq + 1);
        }
        return null;
    }

    public void register_initial_reference(String id, org.omg.CORBA.Object obj) throws InvalidName {
        // Ids already present, including the built-in ones from init, are refused with
        // InvalidName.
        if (id == null || id.length() == 0 || _initialReferences.containsKey(id))
            throw new InvalidName(id);
        if (obj == null)
            throw new BAD_PARAM("null object", 24, CompletionStatus.COMPLETED_NO);
        _initialReferences.put(id, obj);
    }

    //
    // BOA and bind
    //

    public synchronized BOA BOA_init() {
        return BOA_init(null, null);
    }

    public synchronized BOA BOA_init(String boa_identifier, Properties boa_properties) {
        // A null identifier selects the adapter manager's default.
        return adapterManager().BOA_init(boa_identifier == null ? adapterManager().getDefault() : boa_identifier, boa_properties);
    }

    public com.mivotro.vbroker.CORBA.Object bind(String repositoryId, String objectName, String host, BindOptions options) {
        return bind(repositoryId, new LocatorProfile(objectName, host), options);
    }

    /** Binds to the object of id in the POA named poaName. */
    public com.mivotro.vbroker.CORBA.Object bind(String poaName, byte[] id, String host, BindOptions options) {
        // Uses the generic CORBA Object repository id, because only the POA name and object id are
        // known here.
        return bind("IDL:omg.org/CORBA/Object:1.0", new LocatorProfile(poaName, id, host), options);
    }

    private com.mivotro.vbroker.CORBA.Object bind(String repositoryId, LocatorProfile profile, BindOptions options) {
        IORValue ior = new IORValueImpl(repositoryId, new com.mivotro.vbroker.IOP.ProfileValue[] { profile });
        com.mivotro.vbroker.CORBA.Object obj = (com.mivotro.vbroker.CORBA.Object) iorToObject(ior);
        // Unless defer_bind is set, binding happens now, so a bind failure surfaces in this call.
        if (options == null || !options.defer_bind)
            getDelegate(obj).bind(obj);
        return obj;
    }

    //
    // DII
    //

    public NVList create_list(int count) {
        return new NVListImpl(this);
    }

    public NamedValue create_named_value(String name, org.omg.CORBA.Any value, int flags) {
        return new NamedValueImpl(name, value, flags);
    }

    public ExceptionList create_exception_list() {
        return new ExceptionListImpl();
    }

    public ContextList create_context_list() {
        return new ContextListImpl();
    }

    public Context get_default_context() {
        return new ContextImpl(this);
    }

    public Environment create_environment() {
        return new EnvironmentImpl();
    }

    public void send_multiple_requests_oneway(Request[] requests) {
        // Requests are sent one by one in array order.
        for (int i = 0; i < requests.length; i++)
            requests[i].send_oneway();
    }

    public void send_multiple_requests_deferred(Request[] requests) {
        for (int i = 0; i < requests.length; i++) {
            requests[i].send_deferred();
            // Each request is recorded only after send_deferred returns, so poll_next_response and
            // get_next_response can find it.
            _deferredRequests.addElement(requests[i]);
        }
    }

    public boolean poll_next_response() {
        // Returns true on the first request whose reply is ready, without removing it from the
        // list.
        synchronized (_deferredRequests) {
            for (int i = 0; i < _deferredRequests.size(); i++)
                if (((Request) _deferredRequests.elementAt(i)).poll_response())
                    return true;
        }
        return false;
    }

    public Request get_next_response() {
        // Spins with Thread.yield until some outstanding request is ready. It throws BAD_INV_ORDER
        // if none are outstanding, removes the ready request before fetching its reply, and turns
        // WrongTransaction into TRANSACTION_ROLLEDBACK.
        while (true) {
            synchronized (_deferredRequests) {
                if (_deferredRequests.isEmpty())
                    throw new BAD_INV_ORDER("No deferred request outstanding");
                for (int i = 0; i < _deferredRequests.size(); i++) {
                    Request r = (Request) _deferredRequests.elementAt(i);
                    if (r.poll_response()) {
                        _deferredRequests.removeElementAt(i);
                        try {
                            r.get_response();
                        } catch (WrongTransaction e) {
                            throw new org.omg.CORBA.TRANSACTION_ROLLEDBACK(e.toString());
                        }
                        return r;
                    }
                }
            }
            Thread.yield();
        }
    }

    //
    // Value factories
    //

    public ValueFactory register_value_factory(String id, ValueFactory factory) {
        // Replaces any factory already registered under the id and returns the previous one, or
        // null if there was none.
        return (ValueFactory) _valueFactories.put(id, factory);
    }

    public void unregister_value_factory(String id) {
        _valueFactories.remove(id);
    }

    public ValueFactory lookup_value_factory(String id) {
        return (ValueFactory) _valueFactories.get(id);
    }

    /** Connects a servant made outside a POA (an RMI-IIOP tie) to this ORB. */
    public void set_delegate(java.lang.Object wrapper) {
        // Only a PortableServer Servant is accepted; it gets a new ServantDelegate bound to this
        // ORB.
        if (!(wrapper instanceof org.omg.PortableServer.Servant))
            throw new BAD_PARAM("Not a servant: " + wrapper);
        ((org.omg.PortableServer.Servant) wrapper)._set_delegate(new ServantDelegate(this));
    }

    //
    // Interface repository
    //

    public InterfaceDef get_interface(String repositoryId) {
        return org.omg.CORBA.InterfaceDefHelper.narrow(get_interface_def(repositoryId));
    }

    public org.omg.CORBA.Object get_interface_def(String repositoryId) {
        try {
            // Without an InterfaceRepository initial reference, the result is null.
            org.omg.CORBA.Repository rep = org.omg.CORBA.RepositoryHelper.narrow(resolve_initial_references("InterfaceRepository"));
            return rep.lookup_id(repositoryId);
        } catch (InvalidName e) {
            return null;
        }
    }

    //
    // Running and stopping
    //

    /** Whether a request waits for the main thread (the MainThread dispatcher counts them). */
    public boolean work_pending() {
        synchronized (_mtMonitor) {
            return _mtWorkPendingCount > 0;
        }
    }

    public void perform_work() {
        // Marks the calling thread's context as the main thread's context.
        _mtmThreadLocal = getThreadLocalObject();
        ProtocolAdapter work = null;
        synchronized (_mtMonitor) {
            // Takes the first adapter in list order that reports work, and reduces the pending
            // count under the same lock that guards it.
            for (int i = 0; work == null && i < _mtProtocolAdapters.size(); i++) {
                ProtocolAdapter pa = (ProtocolAdapter) _mtProtocolAdapters.elementAt(i);
                if (pa.isWorkAvailable())
                    work = pa;
            }
            // Returns at once, without blocking, when no adapter has work.
            if (work == null)
                return;
            _mtWorkPendingCount--;
        }
        // Dispatches outside _mtMonitor, so other threads can update the adapters and the count
        // while the request runs.
        work.dispatchOnMainThread();
    }

    /** Serves the requests the MainThread dispatcher leaves for this thread until shutdown. */
    public void run() {
        _mtmThreadLocal = getThreadLocalObject();
        while (true) {
            synchronized (this) {
                // Waits on the ORB's monitor; completeShutdown's notifyAll sets _shutDownDone and
                // releases the wait. An interrupt ends run.
                while (!_shutDownDone && !work_pending()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (_shutDownDone)
                    return;
            }
            perform_work();
        }
    }

    /**
     * Called in a request, shutdown(false) returns at once: the pool dispatcher ends the shutdown
     * through requestEnded once the request's reply has gone out.
     */
    public void shutdown(boolean wait_for_completion) {
        // Looked up before taking the lock; a null value means the caller is not a server thread.
        ServerThreadInfo sti = ServerThreadInfo.getCurrentThreadInfo();
        synchronized (this) {
            if (_shutDownCalled) {
                // Later calls never start a second shutdown. With wait_for_completion they wait on
                // the ORB monitor, which completeShutdown notifies. An interrupt restores the
                // thread's flag and returns.
                while (wait_for_completion && !_shutDownDone && ServerThreadInfo.instance(this).newState()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                return;
            }
            // Set under the lock, so only the first caller goes on to stop the ORB.
            _shutDownCalled = true;
            // A non-waiting call from a thread that is handling a request records that thread and
            // returns; requestEnded finishes the shutdown on that same thread.
            if (!wait_for_completion && sti != null && !sti.newState()) {
                _shutdownAfterReply = Thread.currentThread();
                return;
            }
        }
        // Runs outside the ORB lock, so the managers can shut down without this lock held.
        completeShutdown();
    }

    /** The pool dispatcher calls this when a request has ended on this thread. */
    void requestEnded() {
        // Only the thread recorded by shutdown(false) triggers completion; every other call
        // returns.
        if (_shutdownAfterReply != Thread.currentThread())
            return;
        _shutdownAfterReply = null;
        completeShutdown();
    }

    private void completeShutdown() {
        // Service loaders shut down in the reverse of their load order.
        for (int i = _serviceLoaders.size() - 1; i >= 0; i--)
            ((ServiceLoader) _serviceLoaders.elementAt(i)).shutdown(this);
        _adapterManager.shutdown();
        _protocolManager.shutdown();
        if (_socketTimeoutMonitor != null)
            _socketTimeoutMonitor.stopRunning();
        // Wakes any threads waiting on the garbage collector's monitor, so they can see
        // _shutDownCalled.
        synchronized (_garbageCollector) {
            _garbageCollector.notifyAll();
        }
        synchronized (this) {
            // Releases run() and any shutdown(true) callers waiting on this monitor.
            _shutDownDone = true;
            notifyAll();
        }
    }

    public void destroy() {
        // Shuts down and waits first; on a second destroy the shutdown call returns early and the
        // flag check throws OBJECT_NOT_EXIST.
        shutdown(true);
        synchronized (this) {
            if (_destroyed)
                throw new org.omg.CORBA.OBJECT_NOT_EXIST();
            _destroyed = true;
        }
        // After this, get_orb_by_id no longer finds the ORB, and its id can be used by a new ORB.
        _orbsById.remove(_orbId);
    }

    public String toString() {
        return "ORB[" + _orbId + "]";
    }
}
