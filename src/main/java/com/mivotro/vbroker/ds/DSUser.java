/*
 * Connects the ORB to an osagent directory service over UDP. It finds an agent by probing
 * candidate hosts, logs in, and registers POAs, activations and object references under several
 * names. It also answers name lookups, so the bind interceptor methods can turn locator-profile
 * references into real IORs and rebind after failures. A single DatagramThread reads every packet
 * from the shared socket and passes it to each registered MessageHandler. Each invoke registers
 * its own handler, matched by request number, and blocks on it while it resends with growing
 * waits. AreYouAlive pings the agent and marks the link lost on failure, after which the next
 * invoke calls reconnect, which logs in again and replays the remembered registrations and
 * triggers.
 */
package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.activationImpl.RefreshImplementation;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ForeignId;
import com.mivotro.vbroker.orb.LocatorProfile;
import com.mivotro.vbroker.orb.LocatorProfileBodyValue;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.orb.Registrar;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.orb.TransientId;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

/**
 * Plugs into four ORB hooks: the adapter manager calls the Registrar methods, the bind interceptor
 * manager calls bind and bind_failed, the POA life-cycle manager calls create and destroy, and the
 * logger registry calls updateLogger.
 */
public class DSUser extends PseudoObject implements Registrar, BindInterceptor, POALifeCycleInterceptor, LoggerObserver {

    /**
     * With the default multiplier of 1 the waits after each send are 500, 1000, 2000, 4000 and
     * 8000 ms, so an unanswered invoke gives up after about 15.5 seconds.
     */
    static final int TOTAL_SENDS_PER_INVOCATION = 5;
    static final int MIN_DELAY_BETWEEN_SENDS = 500;

    /**
     * Joins host, type and name into one lookup key, as in makeString and the doNames methods.
     */
    static final String DELIM = "_";

    /**
     * setPort falls back to this port when it is given 0.
     */
    static final int DEFAULT_OSAGENT_PORT = 14000;

    /**
     * A received datagram longer than this buffer is truncated by DatagramPacket before IStream
     * parses it.
     */
    static final int MAX_PACKET_LENGTH = 8192;

    protected VBLogger _logger = null;

    /**
     * Monitor that login waits on and that probe threads notify when the first agent answers.
     */
    Object _loginSynchronizer = new Object();
    private volatile boolean _shutdownInProgress = false;
    /**
     * True from the start of agent probing until some probe thread gets a valid answer; logout
     * skips its close request while this is set.
     */
    private volatile boolean _loginInProgress = false;
    /**
     * Set by DatagramThread.shutdown so that the receive loop ends once the socket is closed.
     */
    private volatile boolean _specialShutdown = false;
    /**
     * One slot per probe thread started by login, filled in order from index 0;
     * shutdownLoginThreads stops at the first empty slot.
     */
    Thread[] _loginThreads;

    private boolean _enableCache;
    private boolean _failOver;
    private int _agentBroadcastPort;
    private String _ipAddr;
    private String _addrFile;
    private boolean _enableLocator;
    private int _portBase;
    private int _portRange;
    private int _portMax;
    /**
     * Next local TCP port that _requestSetRemote tries; it rotates within _portBase.._portMax and
     * stays on the last port that connected.
     */
    private int _portCur;
    /**
     * Local address the UDP socket binds to; null binds all interfaces.
     */
    private InetAddress _localHost=null;

    private ORB _orb;

    DatagramSocket _socket;
    DatagramThread _datagramThread;
    Thread _areYouAliveThread;

    /**
     * When set, bind_failed returns null for references whose delegate was not bound through the
     * locator.
     */
    private boolean _rebindIfBind = false;
    /**
     * When set, bind looks up the resolved numeric address instead of the host name written in the
     * locator profile.
     */
    private boolean _backCompatBind = false;

    /**
     * The agent's client-handler address returned by the login probe, not its broadcast address;
     * null means no agent has been found yet.
     */
    DSAddr _agentAddr;
    /**
     * Local host plus UDP port reported to the agent in login and provider records; built once per
     * login and cleared by logout.
     */
    private DSAddr _clientAddr;
    private boolean _connected;
    /**
     * True while reconnect replays registrations, so registerPOA and doNames do not append to the
     * lists being enumerated.
     */
    private boolean _reconnecting;
    /**
     * Set by the first successful login; it enables the retry delay, back-off and OAD refresh
     * paths.
     */
    private boolean _connectedOnce;
    private static long _counter;

    private OADUser _oad;
    private RefreshImplementation _oadImpl;

    /**
     * Maps lookup keys from makeString to ObjectInfo. Entries are written on every successful
     * lookup but read by doGetIOR only when caching is enabled; markSuspect reads them either way
     * to find the provider to report.
     */
    private Hashtable _cache = new Hashtable();

    /**
     * POA full name to IOR template; bind uses it to prefer a local POA over asking the agent.
     */
    private Hashtable _poa2ior;
    /**
     * Interface and object name to IOR for local activations, consulted by bind before the agent.
     */
    private ObjectsTable _object2ior;
    /**
     * Remembered activations and POAs that reconnect replays to a new agent; created on first use.
     */
    private Vector _registeredActivations;
    private Vector _registeredPOAs;

    /**
     * Host strings to probe, built once on the first login and reused afterwards.
     */
    private Vector _agentSearchOrder = null;
    private int _retryDelay; //default 0
    private int _backOffFactor; //default 1
    /**
     * Seconds between keep-alive pings while connected; setKeepAliveTimer limits it to 0..120.
     */
    private int _keepAliveTimer = 120;

    /**
     * Maps each watched DSName to a DSSet of DSTrigWrapper; reconnect re-sends a trigger request
     * for every key.
     */
    private DSDictionary _triggerDict = new DSDictionary();
    /**
     * Last trigger reply acted on; triggerService drops a reply with the same message number so a
     * repeated datagram fires the handlers only once.
     */
    private DSReply _lastTriggerReply;
    private TriggerHandler _triggerHandler = null;
    /**
     * Guards the one-time creation of _triggerHandler in trigger.
     */
    private final Object _lock = new Object();

    /**
     * When set, it replaces the agent's own list of agent addresses in allAgentAddresses and
     * _requestAllSets.
     */
    private DSSet _externalAgentAddrSet = null;

    /**
     * Status codes for the trigger methods; of these, only SUCCESS, NO_SUCH_TRIGGER and SYS_ERROR
     * are returned in this class.
     */
    public static final int NO_AGENT = -1000;
    public static final int AGENT_NOT_RESPONDING = -999;
    public static final int NOT_LOGGED_IN = -998;
    public static final int QUEUE_FULL = -997;
    public static final int TIME_OUT = -996;
    public static final int NO_PROVIDERS = -995;
    public static final int PROVIDER_ALREADY_REGISTERED = -994;
    public static final int NO_SUCH_PROVIDER = -993;
    public static final int NO_SUCH_TRIGGER = -992;
    public static final int SYS_ERROR = -991;
    public static final int SUCCESS = 0;

    public static final String AGENT_PREFIX = "vbroker.agent.";
    public static final int PORT_MAX = 65535;

    public DSUser(ORB orb) {

        _orb = orb;
        // Registers for logger updates so that _logger is filled in through updateLogger.
        orb.getRegistry().registerAgentLoggerObserver(this);
        
        _reconnecting = false;

        _oad = null;
        
        // Registers this object as owner of the listed agent properties and as an observer of both
        // localhost properties.
        PropertyManager pm = _orb.getPropertyManager();

        //register properties
        pm.registerOwner(this, "vbroker.agent.enableCache", PropertyManager.READWRITE_ALL);
        pm.registerOwner(this, "vbroker.agent.failOver", PropertyManager.READWRITE_ALL);
        pm.registerOwner(this, "vbroker.agent.port", PropertyManager.READONLY_IN_SESSION);
        pm.registerOwner(this, "vbroker.agent.addr", PropertyManager.READONLY_IN_SESSION);
        pm.registerOwner(this, "vbroker.agent.addrFile", PropertyManager.READONLY_IN_SESSION);
        pm.registerOwner(this, "vbroker.agent.enableLocator", PropertyManager.READONLY_IN_SESSION);
        pm.registerOwner(this, "vbroker.agent.clientPort", PropertyManager.READONLY_IN_SESSION);
        pm.registerOwner(this, "vbroker.agent.clientPortRange", PropertyManager.READONLY_IN_SESSION);
        pm.registerOwner(this, "vbroker.agent.keepAliveTimer", PropertyManager.READONLY_IN_SESSION);
        pm.registerObserver(this, "vbroker.agent.localhost");
        pm.registerObserver(this, "vbroker.orb.localhost");
        
        // default manpulatable (get/set methods) properties
        Properties uprops = new Properties();
        // The current agent IP and client port are published as read-only properties that are
        // backed by the getters further down.
        uprops.put("vbroker.agent.currentAgentIP", "");
        uprops.put("vbroker.agent.currentAgentClientPort", "");
        pm.addProperties(uprops, "Default");
        pm.registerOwner(this, "vbroker.agent.currentAgentIP", PropertyManager.READONLY_ALL);
        pm.registerOwner(this, "vbroker.agent.currentAgentClientPort", PropertyManager.READONLY_ALL);
	// default manpulatable (get/set methods) properties end

        // seconds to wait before broadcasting again after the connection was lost;
        // -1 shuts down the ORB on disconnect
        _retryDelay = pm.getInt("vbroker.agent.retryDelay", 0);
        // multiplier applied to the wait between sends to the agent
        _backOffFactor = pm.getInt("vbroker.agent.backoffFactor", 1);
        // A retry delay below -1 becomes 0, so -1 (exit on disconnect) is the only negative value
        // kept; a negative back-off factor becomes 1.
        if (_retryDelay < -1) _retryDelay = 0;
        if (_backOffFactor < 0) _backOffFactor = 1;
        _rebindIfBind = pm.getBoolean("vbroker.agent.rebindIfBind", false);
        _backCompatBind = pm.getBoolean("vbroker.agent.backcompatBind", false);
        
        // Any failure to hook into the bind or POA life-cycle managers is turned into INITIALIZE,
        // which makes construction fail.
        try {
            InterceptorManagerControl mc =
                    _orb.interceptorManager();
            // get BindInterceptorManager from InterceptorManagerControl
            ((BindInterceptorManager)mc.get_manager("Bind")).add(this);
            // get POALifeCycleInterceptorManager from InterceptorManagerControl
            ((POALifeCycleInterceptorManager)mc.get_manager("POALifeCycle")).add(this);
        }
        catch (Exception e) {
            throw new INITIALIZE("Interceptors not installed: " + e);
        }

        // From here the adapter manager reports POAs, activations and references through
        // registerPOA, registerActivation and the reference methods.
        _orb.adapterManager().addRegistrar(this);

        // If we are using the Locator
        if (_enableLocator) {
            // Tries each UDP port from _portBase to _portMax on _localHost and keeps the first
            // that binds; with base and max both 0 there is one attempt on port 0, and the OS
            // picks the port. With base 5000 and range 2 it tries 5000, 5001 and 5002.
            _socket = null;

            String msg = "";

            //try and find an available port in the range specified in properties
            for (int curPort = _portBase; curPort <= _portMax; curPort++) {
                try {
                    _socket = new DatagramSocket(curPort, _localHost);
                }
                catch (SocketException e) {
                    // Keeps the last bind error so that the COMM_FAILURE thrown below explains why
                    // no port worked.
                    msg = e.toString();
                    if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.ERR))
                        _logger.err("orb.DSUser","DSUser: Fail to use UDP port " + curPort);
                    continue;
                }
                break;
            }
            if (_socket == null) {
                if (_logger != null &&
                        _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _logger.debug("DSUser: No more UDP port available for client to contact osagent");

                throw new COMM_FAILURE(msg);
            } else
                if (_logger != null &&
                        _logger.isLoggingAllowed(VBLogLevel.ERR))
                _logger.err("orb.DSUser","DSUser: Use UDP port " + _socket.getLocalPort());


            // Message will not be deleivered if there is no socket available
            _datagramThread = new DatagramThread(_socket);
            // Daemon thread, so a receive that is blocked does not keep the JVM alive.
            _datagramThread.setDaemon(true);
            _datagramThread.setName("DatagramThread orb=" + Integer.toHexString(orb.hashCode()));
            // The thread is started before any handler is registered, so packets that arrive
            // before registration reach no handler.
            _datagramThread.start();

            // Register a handler for requests sent by the agent
            _datagramThread.registerHandler(new RequestHandler());

            // Start the AreYouAliveThread
            _areYouAliveThread = new AreYouAlive();
            // Started only when the locator is enabled; it pings the agent on a timer for the life
            // of the ORB.
            _areYouAliveThread.setName("AreYouAlive orb=" + Integer.toHexString(orb.hashCode()));
            _areYouAliveThread.start();
        }
    }


    /**
     * Builds the agent lookup key, leaving out empty parts: type "T", name "N" and host "H" give
     * "H_T_N", while type "T" with no name or host gives just "T".
     */
    private String makeString(String type, String name, String host) {
        StringBuffer buf = new StringBuffer();
        if (host != null && !host.equals("")) {
            buf.append(host);
            buf.append(DELIM);
        }
        buf.append(type);
        if (name != null && !name.equals("")) {
            buf.append(DELIM);
            buf.append(name);
        }
        return buf.toString();
    }

    /**
     * Seeded with the current time on first use and then incremented; the long is truncated to
     * int, so results can be negative and can wrap.
     */
    static synchronized int counter() {
        // Seed with the current time on first use.
        if (_counter == 0) {
            _counter = System.currentTimeMillis();
        }
        return (int)_counter++;
    }

    /**
     * Registers the handler before the first send so that a fast reply is still matched, and the
     * finally removes it whatever happens. Returns normally only after a matching reply; otherwise
     * it marks the link lost and throws COMM_FAILURE.
     */
    private void doInvoke(DSResource message, DSAddr agentAddr, InvokeHandler handler) {
        try {
            _datagramThread.registerHandler(handler);

            // Send the message to the OSAgent
            int attempts = 0;

            int retryMultiplier = 1;

            // When a previously connected client re-broadcasts after losing its agent, it first
            // sleeps retryDelay seconds; for example, a delay of 3 sleeps 3000 ms before the first
            // send.
            if ( _retryDelay > 0 && ( !connected() && _connectedOnce &&
                                        agentAddr.hostName().equals("255.255.255.255"))) {
                        try {
                            Thread.sleep((_retryDelay * 1000));
                        }
                        catch (InterruptedException e) { }
            }

            // Holding the handler's monitor across the check and the wait means the
            // DatagramThread's notify, made under the same monitor, cannot slip in between them
            // and be lost.
            synchronized (handler) {
                while (!handler.messageReceived() && attempts < TOTAL_SENDS_PER_INVOCATION) {
                    if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                   _logger.debug("Sending request(" +attempts + ":" +TOTAL_SENDS_PER_INVOCATION + "): " + message);

                    // Write the message to the output stream
                    OStream os = new OStream();
                    os.write_Resource(message);
                    // Each attempt encodes the message afresh and sends one datagram to the
                    // agent's address and port.
                    os.flush(_socket, agentAddr.inetAddress(), agentAddr.portNumber());

                    // Wait for a response
                    try {
                        // The wait doubles with each attempt and is scaled by the retry multiplier
                        int waitInterval = ((retryMultiplier * MIN_DELAY_BETWEEN_SENDS) * ((1)<<attempts));
                        // Example with back-off factor 2 after the first login: the waits are 500,
                        // 2000, 8000, 32000 and 128000 ms; with a factor of 0 or 1 the multiplier
                        // stays 1.
                        handler.wait(waitInterval);
                    } catch(InterruptedException e) {
                        // An interrupt, such as one from shutdownLoginThreads, ends the invocation
                        // as a communication failure, and the finally still unregisters the
                        // handler.
                        throw new COMM_FAILURE();
                    }
                    attempts++;
                    //once connected, a non-zero back off factor keeps
                    //stretching the interval between attempts
                    if (_backOffFactor != 0 && _connectedOnce) {
                        retryMultiplier = retryMultiplier * _backOffFactor;
                    }
                }

                // If a response was received, return it, otherwise throw COMM_FAILURE
                if (handler.messageReceived())
                    return;
            }

            // Reached after five unanswered sends; connected(false) can exit the process when
            // retryDelay is -1.
            connected(false);

            throw new COMM_FAILURE("Could not contact OSAgent");
        }
        finally {
            _datagramThread.unregisterHandler(handler);
        }
    }

    /**
     * Reconnects first if the link is marked lost, then talks to the current agent's client
     * handler.
     */
    DSAReply invoke(DSAMessage message) {
        if (!connected()) {
            reconnect();
        }
        return invoke(message, _agentAddr);
    }

    /**
     * Sends to any address without reconnecting; login and _getClientHandlerAddr use it to probe
     * agents. The local handler keeps only the DSAReply whose request number matches this message,
     * so concurrent invocations on the shared socket each pick out their own reply.
     */
    DSAReply invoke(DSAMessage message, DSAddr addr) {
        class DSAMessageHandler extends InvokeHandler {
            DSAReply reply;
            boolean checkMessage(DSResource resource) {
                if (resource instanceof DSAReply) {
                    if (((DSAReply)resource).requestNumber() == message.messageNumber()) {
                        reply = (DSAReply)resource;
                        return true;
                    }
                }
                return false;
            }
        }

        DSAMessageHandler handler = new DSAMessageHandler();

        doInvoke(message, addr, handler);

        // Never null here: doInvoke returns only after checkMessage stored a reply, and it throws
        // otherwise.
        return handler.reply;
    }

    /**
     * Same matching as above but for DSReply, always sent to the logged-in agent after
     * reconnecting if needed.
     */
    DSReply invoke(DSRequest request) {
        if (!connected()) {
            reconnect();
        }

        class DSRequestHandler extends InvokeHandler {
            DSReply reply;
            boolean checkMessage(DSResource resource) {
                if (resource instanceof DSReply) {
                    if (((DSReply)resource).requestNumber() == request.messageNumber()) {
                        reply = (DSReply)resource;
                        return true;
                    }
                }
                return false;
            }
        }

        DSRequestHandler handler = new DSRequestHandler();

        doInvoke(request, _agentAddr, handler);

        return handler.reply;
    }

    /**
     * Synchronized, so only one thread logs in at a time. Does nothing when already connected or
     * when the locator is disabled.
     */
    public synchronized void reconnect() {
        if (connected()) {
            return;
        }
        if ( _enableLocator ) {
            // A nested call on the same thread during the replay below, such as invoke calling
            // reconnect, passes the synchronized lock and returns here without doing anything.
            if ( !_reconnecting) {
                try {
                    if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.INFO))
                        _logger.info("orb.dsuser","DSUser reconnecting...");

                    _reconnecting = true;

                    // Login again (will take care of switching to another agent if necessary)
                    login();

                    // Register all of the POAs and activations with the agent
                    if (_registeredActivations != null) {
                        // Holding each Vector's own monitor blocks other threads' synchronized
                        // Vector updates while the enumeration runs; _reconnecting keeps the
                        // replayed register calls from appending to these lists.
                        synchronized(_registeredActivations) {
                            for (Enumeration e = _registeredActivations.elements(); e.hasMoreElements();) {
                                registerActivation((ActivationRecord)e.nextElement(), true);
                            }
                        }
                    }
                    if (_registeredPOAs != null) {
                        synchronized(_registeredPOAs) {
                            for (Enumeration e = _registeredPOAs.elements(); e.hasMoreElements();) {
                                registerPOA((POAImpl) e.nextElement(), true);
                            }
                        }
                    }

                    // Add all of the triggers with the agent
                    for (Enumeration e = _triggerDict.elements(); e.hasMoreElements();) {
                        DSName name = (DSName)((DSAssoc)e.nextElement()).key();
                        // Triggers are re-sent so that the new agent notifies this client about
                        // the names it watches.
                        DSReply r = invoke(new DSRequest(DSRequest.REQ_TRIGGER_SERVICE, name));
                        // The agent answers a trigger request with REPLY_TRIGGER_SERVICE if the
                        // provider is already up, so the handlers are fired immediately in that case.
                        if (r.replyType() == DSReply.REPLY_TRIGGER_SERVICE) {
                            triggerService(r);
                        }
                    }
                } finally {

                    // Exceptions from login or the replay are replaced by the COMM_FAILURE thrown
                    // below whenever the link is still down, because an exception thrown in a
                    // finally supersedes the original one.
                    _reconnecting = false;

                    if (!connected()) {

                        if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.ERR))
                            _logger.err("orb.DSUser","DSUser reconnection failed.");

                        throw new COMM_FAILURE("Could not reconnect to OSAgent");

                    } else {

                        if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.INFO))
                            _logger.info("orb.dsuser","DSUser reconnection complete");
                    }
                }
            }
        }
    }

    /**
     * Called only from reconnect. Finds an agent, sends the login request, marks the link up and,
     * on a re-login, refreshes the OAD.
     */
    private void login() {
        if (_shutdownInProgress) return;
        if (!_enableLocator) return;

        if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
            _logger.info("orb.dsuser","Logging in...");

        // No need to lock _loginSynchronizer here
        if (connected()) {
            return;
        }

        // With failover, or on the first login, _agentAddr is cleared so every candidate is
        // probed. Otherwise _agentAddr stays set, the probing loop below is skipped, and the login
        // request goes to the same agent as before.
        if (_failOver || !_connectedOnce) {
	    // Use all IPs to log in ...
            _agentAddr = null;
	}
	else {
	    // Only use osagent to which we were previously
	    // connected to attempt a login
	    _agentSearchOrder = new Vector();
	    _agentSearchOrder.addElement (_agentAddr);
	}

        // The client address uses the ORB's local host and the bound UDP port; it survives until
        // logout clears it.
        if (_clientAddr == null)
            _clientAddr = new DSAddr(_orb.getLocalHost(), _socket.getLocalPort());

        // If we don't already have a search order
        if (_agentSearchOrder == null) {

            // Search order: the configured address, the first token of each line of the address
            // file, the local host and, unless the back-off factor is 0, the broadcast address.
            _agentSearchOrder = new Vector();

            if (_ipAddr != null) {
                _agentSearchOrder.addElement(_ipAddr);
            }
            if (_addrFile != null) {
                try {
                    DataInputStream df = new DataInputStream(new FileInputStream(_addrFile));
                    String line;

                    while ((line = df.readLine()) != null) {
                        line = line.trim();
                        // Strip comments
                        if (line.startsWith("#"))
                            continue;

                        // Space and '#' are both delimiters, so a line "host1  # note" contributes
                        // only "host1"; lines that start with '#' and blank lines add nothing.
                        StringTokenizer st = new StringTokenizer(line, " #");

                        if (st.countTokens() > 0) {
                            try {
                                String addr = st.nextToken();
                                _agentSearchOrder.addElement(addr);
                            } catch (NoSuchElementException e) {
                                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR))
			            _logger.err("orb.DSUser", "Syntax error in address line. Ignoring ...");
                            }
                        }
                    }
                    df.close();
                } catch (FileNotFoundException e) {
                    if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        _logger.debug("ORBagentAddrFile: " + _addrFile + " not found");
                } catch (IOException e) {
                    if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        _logger.debug("IOException reading file" + _addrFile);
                }
            }

            _agentSearchOrder.addElement(_orb.getLocalHost());

            // Add special broadcast address if backoff
            // requested
            if (_backOffFactor != 0)
                 _agentSearchOrder.addElement("255.255.255.255");

            if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("OSAgent Search Order: " + _agentSearchOrder);
        }

        // Probes candidates in order under _loginSynchronizer. Each gets its own thread that asks
        // for the client-handler address, and the loop then waits up to 500 ms, which releases the
        // monitor, before starting the next one. Earlier probes keep retrying meanwhile, and the
        // first valid answer wins.
        Enumeration ee = _agentSearchOrder.elements();
	int elements = _agentSearchOrder.size();
	_loginThreads = new Thread[elements];
	int threadItr = 0;
        Vector toBeRemoved = null;
	synchronized(_loginSynchronizer) {
	    _loginInProgress=true;
	    while (_agentAddr == null && ee.hasMoreElements()) {
		final DSAddr finalAgentAddr;
		final String hostName = (String)ee.nextElement();
		if ( _logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
		    _logger.debug("Looking for agent at: DSAddr[hostName=" + hostName + ", portNumber="
		            + _agentBroadcastPort + "]");

		try {
		    // A candidate whose DSAddr construction throws INITIALIZE is skipped and queued for
		    // removal, unless it is the last one, in which case the error propagates.
		    finalAgentAddr=new DSAddr(hostName,_agentBroadcastPort);
		} catch (INITIALIZE ex) {
		    if (ee.hasMoreElements()) {
                        if (toBeRemoved == null) {
                            toBeRemoved = new Vector();
                        }
                        toBeRemoved.addElement(hostName);
			continue;
		    } else {
			throw ex;
		    }
		}

                Thread t  = new Thread(new Runnable() {
                    public void run(){
                        LoggingNDC.push("DSUser::login");
                        try {
                            DSAReply reply = invoke(new DSAMessage(DSAMessage.GET_CLIENT_HANDLER_ADDR, null),finalAgentAddr);
                            // Only a positive reply of the expected type that carries a DSAddr
                            // counts; anything else lets the thread end quietly.
                            if (reply.ok() && reply.replyType() == DSAReply.REPLY_GET_CLIENT_HANDLER_ADDR && reply.messageObject() instanceof DSAddr){
                                synchronized(_loginSynchronizer) {
                                    _loginInProgress = false;
                                    // Later answers from other agents are ignored once one is
                                    // chosen; notify wakes the login thread early from its 500 ms
                                    // wait.
                                    if(_agentAddr==null){
                                        _agentAddr = (DSAddr)reply.messageObject();
                                        _loginSynchronizer.notify();
                                    }
                                }
                            }
                        } catch(Exception e) {
                            if (_shutdownInProgress)
                                return;
                        } finally {
                            LoggingNDC.remove();
                        }
                    }
                }, "Login");
		_loginThreads[threadItr++]=t;
		t.start();
                try {
                    _loginSynchronizer.wait(500);
                } catch (InterruptedException e) {
                    // no harm
                }
	    }
        }

	if (_agentAddr == null) {
	    // Nobody answered while probes were being started, so this joins them in order and stops
	    // after any join once some thread has cleared _loginInProgress. In the worst case it waits
	    // until every probe has given up.
	    for (int i=0; i<elements && _loginThreads[i]!=null;i++) {
		try {
		    _loginThreads[i].join();
                    _loginThreads[i] = null;
		    if (!_loginInProgress) break;
		} catch (InterruptedException ex) {
		    //ignore
		}
	    }
	}

	// Interrupting the leftover probes makes their wait in doInvoke throw COMM_FAILURE, which the
	// probe thread swallows.
	shutdownLoginThreads();

	if (_agentAddr == null) {
	    throw new COMM_FAILURE("Failed to contact OSAgent");
	}

	// The OAD refresh runs only on a re-login, not on the first connection.
	boolean doRefresh;
        if (!_connectedOnce)
            doRefresh = false;
        else
            doRefresh = true;

        _connectedOnce = true;

        if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _logger.debug("Agent found at: " + _agentAddr);

        // Unresolvable hosts leave the search order only after an agent has been found.
        if (toBeRemoved != null) {
            Enumeration e = toBeRemoved.elements();
            while(e.hasMoreElements()) {
                _agentSearchOrder.removeElement((String)e.nextElement());
            }
        }

        // Login goes to the client-handler address that was found. invoke's own reconnect call is
        // a no-op here because login runs inside reconnect with _reconnecting set.
        final DSReply reply = invoke(new DSRequest(DSRequest.REQ_LOGIN, new DSLogin(_orb.getLocalHost(), _clientAddr.portNumber())));

        // A refused login throws INITIALIZE, which reconnect's finally turns into COMM_FAILURE
        // because the link is still down.
        if (!reply.ok() || reply.replyType() != DSReply.REPLY_LOGIN) {
            throw new INITIALIZE();
        }

        // The link is marked up before the refresh, because the refresh may go through invoke,
        // which would otherwise try to reconnect.
        connected(true);

        // Refresh the OAD if we're not trying to get connected for the first time
        if (doRefresh && _oadImpl != null) {
            _oadImpl.refreshAgentImplInfo();
        }
    }

    /***
     *  shutdown login threads hanging on connect
     ***/
    void shutdownLoginThreads() {
        // if logins threads were initiated, shutdown logon threads
        if(_loginThreads != null) {
            // Interrupts each started probe thread in the filled part of the array and clears its
            // slot; the interrupt wakes a probe blocked in doInvoke.
            for(int i=0; i < _loginThreads.length && _loginThreads[i]!=null; i++){
                try {
                    _loginThreads[i].interrupt();
                    _loginThreads[i] = null;
                } catch (Throwable th) {
                    //ignore
                }
            }
        }
    }

    /**
     * Sends a close request unless an agent probe is still outstanding, then forgets both
     * addresses. connected(false) here also triggers the exit that applies when retryDelay is -1.
     */
    public void logout() {
        if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
            _logger.info("orb.dsuser","Logging out...");
        if (!_loginInProgress) {
            DSReply reply = invoke(new DSRequest(DSRequest.REQ_CLOSE, null));
            if (!reply.ok() || reply.replyType() != DSReply.REPLY_CLOSE) {
                throw new COMM_FAILURE();
            }
        }
        _agentAddr = null;
        _clientAddr = null;

        connected(false);
    }

    /**
     * One round trip that adds or removes a single name. The provider record carries the name with
     * the IOR string attached, the server address, and this client's and agent's addresses; a
     * negative or unexpected reply throws INTERNAL, which registerReference and registerActivation
     * do not catch.
     */
    private void doName(String name, String ior, DSAddr dsAddr, boolean add) {
        if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _logger.debug((add) ? "Adding: " + name : "Removing: " + name);

        if (!connected()) {
            reconnect();
        }

        DSName dsName = new DSName(name, new DSName(ior));

        DSProvider provider = new DSProvider(dsName,
                dsAddr,
                _clientAddr,
                _agentAddr,
                _clientAddr.portNumber());

        int requestType, replyType;
        if (add) {
            // add request and its reply
            requestType = 5;
            replyType = 7;
        } else {
            // remove request and its reply
            requestType = 6;
            replyType = 8;
        }

        DSReply reply = invoke(new DSRequest(requestType, provider));
        if (!reply.ok() || reply.replyType() != replyType) {
            throw new INTERNAL();
        }
    }

    /**
     * Registers or removes four names that point to the same IOR: for POA name P, object name K
     * and local host H, they are "P", "P_K", "H_P_K" and "H_P". Each is a separate round trip, so
     * a failure part-way leaves the earlier names in place.
     */
    private void doNames(byte[] id, String poaName, org.omg.CORBA.Object obj, IORValue ior, boolean add) {
        if (_shutdownInProgress) return;

        if (!_enableLocator) return;

        // The raw object id bytes are made printable to form the object-name part of the keys.
        String objectName = StringFunctions.ISOLatin1StringToPrintable(new String(id), true);

        String localhost = _orb.getLocalHost();

        String iorStr = _orb.object_to_string(obj);

        DSAddr addr = getDSAddr(ior);

        doName(poaName, iorStr, addr, add);
        doName(poaName + DELIM + objectName, iorStr, addr, add);
        doName(localhost + DELIM + poaName + DELIM + objectName, iorStr, addr, add);
        doName(localhost + DELIM + poaName, iorStr, addr, add);
    }

    /**
     * For each interface the servant reports, the OAD is asked first, and interfaces it accepts
     * are skipped. The rest get the same four names as above, keyed by interface instead of POA
     * name. The provider address comes from the first IIOP profile and is computed only once.
     */
    private void doNames(ActivationRecord rec, boolean add) {
        if (_shutdownInProgress) return;

        if (!_enableLocator) return;

        String objectName = StringFunctions.ISOLatin1StringToPrintable(new String(rec.object_id), true);

        String localhost = _orb.getLocalHost();

        String[] all = rec.servant._all_interfaces(rec.poa, rec.object_id);

        String iorStr = _orb.object_to_string(rec.stub);

        DSAddr addr = null;
        for (int i = 0; i < all.length; i++) {
            String intf = all[i];

            boolean informedOAD = _oaduser().informOAD(rec, intf, add);

            if (informedOAD || !_enableLocator) {
                // the OAD took care of it
                continue;
            }

            if (addr == null) addr = getDSAddr(rec.ior);

            doName(intf, iorStr, addr, add);
            doName(intf + DELIM + objectName, iorStr, addr, add);
            doName(localhost + DELIM + intf + DELIM + objectName, iorStr, addr, add);
            doName(localhost + DELIM + intf, iorStr, addr, add);
        }

        // During a reconnect replay the record is already remembered, so the list and table are
        // left alone; removal always drops the table entries and the record.
        if (add) {
            if (!_reconnecting) {
                _activationList().addElement(rec);
                for (int i = 0; i < all.length; i++) {
                    _objectTable().put(all[i], objectName, rec.ior);
                }
            }
        } else {
            for (int i = 0; i < all.length; i++) {
                _objectTable().remove(all[i], objectName);
            }
            _activationList().removeElement(rec);
        }
    }

    /**
     * Returns the host and port of the first IIOP profile, or an empty host with port 0 when the
     * IOR has none.
     */
    private DSAddr getDSAddr(IORValue ior) {
        // Find the DSAddr from the first IIOP profile of the IOR
        DSAddr theAddr = null;
        for (int j = 0; j < ior.profiles.length; j++) {
            if (ior.profiles[j] instanceof ProfileBodyValue) {
                ProfileBodyValue value = (ProfileBodyValue)ior.profiles[j];
                theAddr = new DSAddr(value.host, value.port);
                break;
            }
        }
        if (theAddr == null) {
            theAddr = new DSAddr("", 0);
        }
        return theAddr;
    }

    /**
     * Builds a wildcard IOR template for the POA, with a ServiceId that has an empty object id,
     * and registers it without having informed the OAD beforehand.
     */
    public IORValue doNames(POA poa, boolean add) {
        POAImpl poaImpl = ((POAImpl)poa);
        String poaName = poaImpl.the_full_name();
        ServiceId oid = new ServiceId(_orb, poaName, new byte[0]);
        IORValue iortemplate = poaImpl.buildIOR("*", oid, false);
        return doNames(poa, poaName, iortemplate, oid, add, false);
    }

    /**
     * Returns null when shutting down or when the locator is off, and registerPOA then stores
     * nothing. If the OAD accepts the POA, the template is stored on the POA and the agent is not
     * contacted. Otherwise "*_name" and "H_*_name" are registered with the template's IOR string;
     * getIOR's wildcard retry finds these entries.
     */
    public IORValue doNames(POA poa,  String name, IORValue iortemplate, ServiceId poaStateId, boolean add, boolean informedOAD) {
        POAImpl poaImpl = ((POAImpl)poa);

        if (_shutdownInProgress) return null;

        if (!_enableLocator) return null;

        String poaTemplate = _orb.iorToString(iortemplate.toIOR());
        org.omg.CORBA.Object obj = _orb.iorToObject(iortemplate);

        DSAddr addr = null;

        boolean locator;
        if (informedOAD) {
            locator = true;
        } else {
            // inform the OAD
            locator = !_oaduser().informOADOfPoa(obj, name, "*", add, poaStateId, iortemplate);
        }

        if (!locator || !_enableLocator) {
            if (poa != null) {
                poaImpl._iorTemplate = iortemplate;
            }
            return iortemplate;
        }

        addr = getDSAddr(iortemplate);

        doName("*" + DELIM + name, poaTemplate, addr, add);

        String localhost = _orb.getLocalHost();
        doName(localhost + DELIM + "*" + DELIM + name, poaTemplate, addr, add);

        return iortemplate;
    }

    /**
     * Registration only; COMM_FAILURE is logged and dropped, so an unreachable agent does not fail
     * the caller, while other exceptions still propagate.
     */
    public void registerReference(byte[] id, String poaName, org.omg.CORBA.Object o, IORValue iortemplate, boolean register) {
        try {

            if (register) {
                doNames(id, poaName, o, iortemplate, true);
            }
        } catch (COMM_FAILURE ex) {

            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("registerReference: " + ex);
        }
    }

    /**
     * Every exception is logged and dropped, so removing a reference never fails because of the
     * agent.
     */
    public void unRegisterReference(byte[] id, String poaName, org.omg.CORBA.Object o, IORValue iortemplate) {
        try {

            doNames(id, poaName, o, iortemplate, false);

        } catch (Exception ex) {

            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("unRegisterReference: " + ex);
        }
    }

    /**
     * reconnect calls this with register true to replay remembered activations.
     */
    public void registerActivation(ActivationRecord rec, boolean register) {
        if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _logger.debug("registering an activation:" + rec);

        try {
            if (register) {
                doNames(rec, true);
            }
        } catch (COMM_FAILURE ex) {

            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("registerActivation: " + ex);
        }
    }

    /**
     * Skipped during shutdown; every failure is logged and dropped.
     */
    public void unregisterActivation(ActivationRecord rec, boolean unregister) {
        if (_shutdownInProgress) return;

        try {
            if (unregister) {
                doNames(rec, false);
            }
        } catch (COMM_FAILURE ex) {

            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("unregisterActivation: " + ex);
        } catch (Throwable ex) {

            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug(null, ex);
        }
    }

    /**
     * The POA is remembered even when the agent cannot be reached, so a later reconnect registers
     * it. The template table is filled only when registration returned a template.
     */
    public void registerPOA(POA poa, boolean register) {
        POAImpl poaImpl = (POAImpl) poa;

        if (!register) return;

        IORValue iortemplate = null;
        try {
            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("Registering POA " + poaImpl.the_full_name());

            iortemplate = doNames(poaImpl, true);
        } catch (COMM_FAILURE ex) {
            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("registerPOA: " + ex);
        }
        if (!_reconnecting) {
            if (iortemplate != null) {
                _poaTable().put(poaImpl.the_full_name(), iortemplate);
            }
            _poaList().addElement(poaImpl);
        }
    }

    /**
     * Local records are dropped before the agent is contacted, so they disappear even if the agent
     * is unreachable.
     */
    public void unregisterPOA(POA poa, boolean unregister) {

        POAImpl poaImpl = (POAImpl)poa;

        if (_shutdownInProgress) return;

        if (!unregister) return;

        _poaTable().remove(poaImpl.the_full_name());
        _poaList().removeElement(poaImpl);

        try {
            doNames(poaImpl, false);
        } catch (COMM_FAILURE ex) {

            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("unregisterPOA: " + ex);

        } catch (Throwable ex) {

            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug(null, ex);
        }

    }

    private OADUser _oaduser() {
        if (_oad == null) _oad = new OADUser(_orb);
        return _oad;
    }

    /**
     * Looks up the exact type first and, when a name is given, falls back to the wildcard type
     * that POA registrations use. For example, type "T" and name "N" try "T_N" and then "*_N".
     */
    public IORValue getIOR(String type, String name, String host) {

        if (!_enableLocator) return null;

        IORValue ior = null;
        try {
            ior = doGetIOR(type, name, host);
            if (ior == null && name != null && !name.equals("")) {
                ior = doGetIOR("*", name, host);
            }
        } catch (SystemException ex) {
            throw ex;
        }
        return ior;
    }

    /**
     * Uses the cache only when enabled. On a miss it asks the agent for a provider and takes the
     * IOR string from the name attribute that doName attached. Returns null for a negative reply
     * or an unexpected reply type.
     */
    private IORValue doGetIOR(String type, String name, String host) {

        if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _logger.debug("getIOR: " + type + ":" + name + ":" + host);

        String fullName = makeString(type, name, host);

        ObjectInfo oi = null;
        if (_enableCache) {
            oi = (ObjectInfo)_cache.get(fullName);
            if (oi != null) {
                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _logger.debug("getIOR: returning cached IOR: " + oi.ior);
                return oi.ior;
            }
        }

        DSName name1 = new DSName(fullName);

        DSReply reply = invoke(new DSRequest(DSRequest.REQ_GET_PROVIDER, name1));

        if (reply.ok() && reply.replyType() == DSReply.REPLY_GET_PROVIDER &&
            reply.reply() instanceof DSProvider) {

            DSProvider provider = (DSProvider)reply.reply();

            DSName n = provider.name();

            oi = new ObjectInfo();
            oi.provider = provider;

            // A provider without the attached IOR name cannot be turned into a reference, so the
            // lookup fails with OBJECT_NOT_EXIST.
            if (n.userAttrObj() == null) {
                throw new OBJECT_NOT_EXIST();
            }

            String iorStr =
                    ((DSName)n.userAttrObj()).name().string();
            oi.ior = _orb.string_to_ior(iorStr);

            if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("Adding cache element: " + fullName);
            _cache.put(fullName, oi);
            return oi.ior;
        }

        return null;
    }

    /**
     * Reports the provider to its own agent in one datagram and waits for no reply; the cache is
     * not changed.
     */
    public void markSuspect(DSProvider provider) {

        if (!_enableLocator) return;
        synchronized(_cache) {
        	DSAddr addr = provider.agentAddr();
            DSAMessage message = new DSAMessage(DSAMessage.MARK_SUSPECT, provider);
            OStream os = new OStream();
            os.write_Resource(message);
            os.flush(_socket, addr.inetAddress(), addr.portNumber());
        }
    }

    /**
     * Reports a cached provider as suspect and drops its entry, so the next getIOR asks the agent
     * again. If a port is given and differs from the cached provider's port, for example 4001
     * against a cached 4000, the cache refers to another server and nothing is reported or
     * removed. A port of -1 always reports.
     */
    void markSuspect(String type, String name, String host, int port, org.omg.CORBA.Object obj) {

        if (!_enableLocator) return;

        if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _logger.debug("markSuspect: " + obj);

        String fullName = makeString(type, name, host);
        synchronized(_cache) {
            if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("Looking up " + fullName);
            ObjectInfo oi = (ObjectInfo)_cache.get(fullName);

            if (oi != null) {
                DSProvider provider = oi.provider;
                if (provider != null) {
                    if (port >= 0 && provider.addr().portNumber() != port) {
                        if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _logger.debug("Different IOR: suspected IOR " + "port = " +
                                                        port + " but cached IOR port = " +
                                                        provider.addr().portNumber());
                    } else {
						DSAddr addr = provider.agentAddr();
                        DSAMessage message = new DSAMessage(DSAMessage.MARK_SUSPECT, provider);
                        OStream os = new OStream();
                        os.write_Resource(message);
                        os.flush(_socket, addr.inetAddress(), addr.portNumber());
                        _cache.remove(fullName);
                    }
                } else {
                    _cache.remove(fullName);
                }
            }
        }
    }

    /**
     * Handles only a first bind of a reference with one profile carrying the locator profile tag;
     * any other IOR yields null. Failed binds go to bind_failed.
     */
    public IORValue bind(IORValue ior, org.omg.CORBA.Object old, boolean failed, Closure closure) {

        IORValue newIOR = null;

        if (failed) {
            return bind_failed(ior, old, closure);
        } else if (ior.profiles.length == 1 &&
                   ior.profiles[0].tag() == 1447645952) { // locator profile tag

            LocatorProfileBodyValue lp = (LocatorProfileBodyValue)ior.profiles[0];
            String host = null;
            // The locator host must resolve, or the bind fails with BAD_PARAM. Without back-compat
            // mode the original host name is used afterwards, so the resolution only checks the
            // name.
            if (!lp.host.equals("")) {
                try {
                    host = InetAddress.getByName(lp.host).getHostAddress();
                    if ( !_backCompatBind )
                        host = lp.host;
                } catch (UnknownHostException ex) {
                    throw new BAD_PARAM(ex.toString());
                }
            }

            try {
                // With no host, or the local host, a local POA or activation registered here is
                // preferred over the agent.
                if (host == null || host.equals(_orb.getLocalHost())) {
                    if (lp.byPOA) {
                        newIOR = (IORValue)_poaTable().get(lp.name);
                    } else {
                        newIOR = _objectTable().get(ior.type_id, lp.name);
                    }
                }

                if (newIOR != null) {
                    if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
                        _logger.info("orb.dsuser", "DSUser.bind(): prefering local implementation.");
                } else {
                    newIOR = getIOR(ior.type_id, lp.name, host);
                }

                if (newIOR == null) {
                    return newIOR;
                }

                // Stored in the closure so that a later bind_failed can retry with the same
                // locator profile.
                closure.object = lp;

                // For a by-POA locator, the first IIOP profile's object key must be a ServiceId.
                // Its service name is combined with the locator's object id into a new key. Any
                // other key gives null.
                if (lp.byPOA) {
                    int i;
                    // Find the first profile of the target that is IIOP
                    for (i = 0; i < newIOR.profiles.length; i++) {
                        if (newIOR.profiles[i].tag() == TAG_INTERNET_IOP.value) {
                            break;
                        }
                    }

                    ObjectId obj =
                            (ObjectId)((ProfileBodyValue)newIOR.profiles[i]).object_key;
                    if (obj instanceof ServiceId) {
                        newIOR = newIOR.copy();

                        ServiceId sid = (ServiceId)obj;
                        ServiceId oid = new ServiceId(_orb, sid.serviceName(), lp.oid);

                        // Set the new object id into the GIOP portion of the IOR.
                        ((com.mivotro.vbroker.GIOP.ProfileBodyValue)newIOR.profiles[i]).object_key = oid;
                        ((com.mivotro.vbroker.GIOP.ProfileBodyValue)newIOR.profiles[i]).dirty();
                    } else {
                        newIOR = null;
                    }
                }
            } catch (SystemException ex) {
                // Oops, the OSAgent isn't responding
                newIOR = null;
            }
        }
        return newIOR;
    }

    /**
     * Re-resolves a reference whose bind failed. It derives a locator profile from the closure or
     * from the object key, reports the old provider as suspect, then asks the agent again. Returns
     * null when the reference cannot be rebound this way.
     */
    public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object old, Closure closure) {

        boolean service = false;
        boolean foundIIOP = false;
        ObjectId objectId = null;
        int port = -1;

        int i;
        for (i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i].tag() == TAG_INTERNET_IOP.value) {
                // We have found a byProfile IOR
                foundIIOP = true;
                break;
            }
        }

        if (foundIIOP) {
            ProfileBodyValue pb = (ProfileBodyValue) ior.profiles[i];

            objectId = (ObjectId) pb.object_key;

            port = pb.port;

            // Any component carrying this tag in the IIOP profile stops rebinding through the
            // agent at once.
            int j = pb.components.length - 1;
            for (; j >= 0; j--) {
                // components with this tag are never rebound through the agent
                if (pb.components[j].tag() == 1447645953) {
                    return null;
                }
            }

            if (objectId instanceof ServiceId) service = true;
        }

        // No locator profile from an earlier bind: persistent ids are looked up by object name and
        // service ids by POA name and id; foreign and transient ids cannot be relocated.
        if (closure.object == null) {
            if (ior.profiles[0].tag() == 1447645952) { // locator profile tag
                //must have fallen through and we already tried this one.
                return null;
            } else if (objectId instanceof ForeignId || objectId instanceof TransientId) {
                return null;
            } else if (objectId instanceof PersistentId) {
                closure.object = new LocatorProfile(objectId.objectName(), "");
            } else if (objectId instanceof ServiceId) {
                closure.object = new LocatorProfile(objectId.poa_name(),objectId.id(),"");
                service = true;
            }
        }

        if (!(closure.object instanceof LocatorProfileBodyValue)) {
            return null;
        }
        LocatorProfileBodyValue lp = (LocatorProfileBodyValue)closure.object;

        String host = null;

        // Unlike bind, the resolved numeric address is always used here.
        if (!lp.host.equals("")) {
            try {
                host = InetAddress.getByName(lp.host).getHostAddress();
            } catch (UnknownHostException ex) {
                throw new BAD_PARAM(ex.toString());
            }
        }

        try {
            // The check applies only when the delegate is a DelegateImpl; other delegates raise
            // ClassCastException and skip it.
            if (!((DelegateImpl)((ObjectImpl)old)._get_delegate()).getLocatorBind()) {
                if (_rebindIfBind) {
                    // -DORBrebindIfBind will disable locator bind_failed processing.
                    return null;
                }
            	if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.WARN))
                    _logger.warning("agent.rebindIfBind",
                    		"The default value of the vbroker.agent.rebindIfBind property "
                    		+ "is deprecated. See documentation for details.");
            }
        } catch (ClassCastException ex) {
        }

        // The IIOP port from the failed IOR lets markSuspect keep a cache entry that already
        // points at a different server.
        markSuspect(ior.type_id, lp.name, host, port, old);

        try {
            if (!service) {
                return getIOR(ior.type_id, lp.name, host);
            } else {

                // For services, every IIOP profile whose key is a ServiceId gets the locator's
                // service name and object id, so the new IOR addresses the same object.
                IORValue value = getIOR(ior.type_id, lp.name, host);
                if (value != null) {
                    value = value.copy();
                    ServiceId oid = new ServiceId(_orb, lp.name, lp.oid);
                    for (int k = 0; k < value.profiles.length; k++) {
                        if (value.profiles[k].tag() == TAG_INTERNET_IOP.value &&
                            ((ProfileBodyValue) value.profiles[k]).object_key instanceof ServiceId) {
                            ((com.mivotro.vbroker.GIOP.ProfileBodyValue) value.profiles[k]).object_key = oid;
                            ((com.mivotro.vbroker.GIOP.ProfileBodyValue) value.profiles[k]).dirty();
                        }
                    }
                }
                return value;
            }
        } catch (COMM_FAILURE ex) {
            // The agent isn't responding.
            throw new TRANSIENT("Could not contact osagent");
        }
    }

    /**
     * No bookkeeping is needed after a successful bind or a bind exception.
     */
    public void bind_succeeded(IORValue ior, org.omg.CORBA.Object old, int requestNumber, InterceptorManagerControl slot, Closure closure) {
    }

    public void exception_occurred(IORValue ior, org.omg.CORBA.Object old,
                                   Environment env, Closure closure) {
    }

    // POALifeCycleInterceptor
    public void create(POA poa, PolicyListHolder policies, IORValueHolder iorHolder, InterceptorManagerControl slot) throws InvalidPolicy {
    }

    public void destroy(POA poa) {
    }

    /**
     * Every report of a lost link passes through here, including from doInvoke, logout,
     * AreYouAlive and RequestHandler. With retryDelay -1 after a successful login, it shuts the
     * ORB down and ends the JVM with status -1.
     */
    void connected(boolean connected) {
        _connected = connected;
        // if we lost connection and retryDelay = -1, then shutdown orb and exit
        if(!connected && _retryDelay == -1 && _connectedOnce) {
            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO)) {
                _logger.info("orb.dsuser","Disconnected from Osagent. retryDelay is -1, so " +
                                    "shutting down orb - will exit!  " ,new Object[0]);
            }
            _orb.shutdown(false);
            System.exit(-1);
        }
    }

    boolean connected() {
        return _connected;
    }

    /**
     * Lazily created tables and lists; registerPOA, doNames and bind all go through these
     * accessors rather than the fields.
     */
    private final ObjectsTable _objectTable() {
        if (_object2ior == null) {
            _object2ior = new ObjectsTable();
        }
        return _object2ior;
    }

    private final Hashtable _poaTable() {
        if (_poa2ior == null) {
            _poa2ior = new Hashtable();
        }
        return _poa2ior;
    }

    private final Vector _activationList() {
        if (_registeredActivations == null) {
            _registeredActivations = new Vector();
        }
        return _registeredActivations;
    }

    private final Vector _poaList() {
        if (_registeredPOAs == null) {
            _registeredPOAs = new Vector();
        }
        return _registeredPOAs;
    }

    public DSAddr agentAddr() {
        return _agentAddr;
    }

    /**
     * Reports the agent's client-handler host, or an empty string before login.
     */
    public String getCurrentAgentIP() {
        if (_agentAddr != null)
            return _agentAddr.hostName();

        return "";
    }

    /**
     * Ignored, so the property stays read-only.
     */
    public void setCurrentAgentIP(String value) {
        //this is a manipulatable (get/set) but readonly property.
    }

    public String  getCurrentAgentClientPort() {
        if (_clientAddr != null)
            return String.valueOf(_clientAddr.portNumber());

        return "";
    }

    public void setCurrentAgentClientPort(String value) {
        //this is a manipulatable (get/set) but readonly property.
    }

    /**
     * Once set, agent-list queries use this set instead of asking the agent.
     */
    void setExternalAgentAddrSet(DSSet set) {
        _externalAgentAddrSet = set;
    }

    public DSSet allAgentAddresses() {

        if (!_enableLocator) return null;

        if (_externalAgentAddrSet != null) {
            return _externalAgentAddrSet;
        }

        // Asks the logged-in agent for every agent it knows; returns null on any other reply.
        DSReply reply = invoke(new DSRequest(DSRequest.REQ_ALL_AGENT_ADDRESSES, null));

        if (reply.ok() && reply.replyType() == DSReply.REPLY_ALL_AGENT_ADDRESSES &&
            reply.reply() instanceof DSSet) {
            return (DSSet)reply.reply();
        }

        return null;
    }

    /**
     * late true gathers names from every agent, and false asks only the agent this client is
     * logged in to.
     */
    public DSSet allNames(boolean late) {
        return _requestSets(new DSRequest(DSRequest.REQ_ALL_NAMES, null), late);
    }

    public DSSet allProviders(DSName name, boolean late) {
        return _requestSets(new DSRequest(DSRequest.REQ_ALL_PROVIDERS, name), late);
    }


    /**
     * The single-agent path sends to the logged-in agent's host at the broadcast port, because
     * _agentAddr holds the client-handler port, not the one that answers the TCP-address query.
     */
    private DSSet _requestSets(DSRequest request, boolean remote) {

        if (!_enableLocator) return null;

        DSSet set = null;

        if (remote) {
            set = _requestAllSets(request);
        } else {
            if (!connected()) {
                reconnect();
            }
            String hostName = _agentAddr.hostName();
            set = _requestSetRemote(request, new DSAddr(hostName, _agentBroadcastPort));
        }
        return set;
    }

    /**
     * Gets the agent's TCP handler address over UDP, opens one TCP connection, sends the request
     * and reads a single reply. Any failure gives null, and the socket is always closed.
     */
    private DSSet _requestSetRemote(DSRequest request, DSAddr addr) {

        if (!_enableLocator) return null;

        addr = _getClientHandlerAddr(addr);
        if (addr == null) {
            return null;
        }
        Socket socket = null;
        try {

            //  Properly set up the socket

            String msg = "";
            InetAddress nullAddr = null;

            // Tries up to range+1 local ports, starting at _portCur and wrapping to _portBase past
            // _portMax. For example, base 5000 and range 2 with _portCur at 5002 try 5002, 5000
            // and then 5001; with base 0 there is one attempt on port 0, chosen by the OS.
            int range = _portMax-_portBase;
            while (range >= 0) {
                if (_portCur > _portMax) {
                    _portCur = _portBase;
                }
                try {
                    socket = new Socket(addr.inetAddress(), addr.portNumber(), nullAddr, _portCur);
                }
                catch (IOException e) {
                    msg = e.toString();
                    if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        _logger.debug("DSUser: Fail to use TCP port " + _portCur);
                    range--;
                    _portCur++;
                    continue;
                }
                break;
            }
            if (socket == null) {
                if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _logger.debug("DSUser: No more TCP port available for client to contact osagent");

                throw new COMM_FAILURE(msg);
            } else
                if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _logger.debug("DSUser: Use TCP port " + socket.getLocalPort());


            // A linger time of zero makes close abort the connection with a reset rather than a
            // graceful shutdown, so the bound local port is freed right away for the next request.
            try {socket.setSoLinger(true, 0);} catch (SocketException e) {}

            OStream os = new OStream();
            os.write_Resource(request);

            os.send(socket);
            IStream is = new IStream(socket);
            DSResource resource = is.read_Resource();

            if (resource instanceof DSReply) {
                DSReply reply = (DSReply)resource;
                if (reply.ok() && reply.reply() instanceof DSSet) {
                    return (DSSet)reply.reply();
                }
            } else {
                if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.INFO))
                    _logger.info("DSUser._requestSetRemote","Expected DSReply");
            }
            return null;
        } catch (Exception ex) {
            System.out.println(ex);
            return null;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Merges answers from every agent into one set. Without an external list, the logged-in agent
     * is asked first, and a null answer from it makes the whole result null. Failures from the
     * other agents are skipped.
     */
    private DSSet _requestAllSets(DSRequest request) {

        if (!_enableLocator) return null;

        DSSet set1 = allAgentAddresses();
        if (set1 == null) {
            return null; // No one answered
        }
        /***
         *  The connected agent is asked only if no external agent list was provided.
         ***/
        DSSet aSet = null;
        if (!connected()) {
            reconnect();
        }
        if(_externalAgentAddrSet == null) {
            // Only need to send this request once to the Agent we're connected to
            String ownerHostName = _agentAddr.hostName();
            DSSet theSet = _requestSetRemote(request, new DSAddr(ownerHostName, _agentBroadcastPort));
            if (theSet == null) {
                return null;
            }
            aSet = theSet;
        } else {
            aSet = new DSSet();
        }
        for (Enumeration e = set1.elements(); e.hasMoreElements();) {
            DSAddr addr = (DSAddr)e.nextElement();
            DSSet set2 = null;
            if(addr == null) { //shouldn't happen
                if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.INFO))
                    _logger.info(null,"Expected a DSAddr in reply");
            } else {
                set2 = _requestSetRemote(request, addr);
            }
            if (set2 == null) {
                continue;
            }
            for (Enumeration f = set2.elements(); f.hasMoreElements();) {
                aSet.add((DSResource)f.nextElement());
            }
        }
        return aSet;
    }

    /**
     * Any failure or unexpected reply gives null, which makes the caller skip that agent.
     */
    private DSAddr _getClientHandlerAddr(DSAddr addr) {

        if (!_enableLocator) return null;

        try {
            DSAReply reply = invoke(new DSAMessage(DSAMessage.GET_TCP_CLIENT_HANDLER_ADDR, null), addr);
            if (!reply.ok() || reply.replyType() != DSAReply.REPLY_GET_TCP_HANDLER_ADDR ||
                    !(reply.messageObject() instanceof DSAddr)) {
                return null;
            }

            return (DSAddr)reply.messageObject();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The handler is recorded before the agent is asked, so reconnect replays it even if this
     * request fails. If the provider is already up, the handlers fire at once. The datagram
     * handler for later notices is registered once, under _lock. Returns SUCCESS whenever the
     * request completes; a failed invoke throws.
     */
    public int trigger(DSName name, DSTriggerHandler handler) {

        DSAssoc assoc = _triggerDict.atKey(name);
        DSSet triggers = null;
        if (assoc != null) {
            triggers = (DSSet)assoc.value();
        }
        if (triggers == null) {
            triggers = new DSSet();
            _triggerDict.addAssoc(name, triggers);
        }

        triggers.add(new DSTrigWrapper(handler));

        DSReply reply = invoke(new DSRequest(DSRequest.REQ_TRIGGER_SERVICE, name));
        if (reply.replyType() == DSReply.REPLY_TRIGGER_SERVICE) {
            triggerService(reply);
        }

        if (_triggerHandler == null) {
            synchronized(_lock) {
                if (_triggerHandler == null) {
                    _triggerHandler = new TriggerHandler();
                    _datagramThread.registerHandler(_triggerHandler);
                }
            }
        }

        return SUCCESS;
    }

    /**
     * Removal passes a fresh wrapper around the same handler, so the match depends on
     * DSTrigWrapper's equality. An unknown trigger returns NO_SUCH_TRIGGER without contacting the
     * agent. When no triggers remain for any name, the datagram handler is removed.
     */
    public int removeTrigger(DSName name, DSTriggerHandler handler) {

        DSSet triggers = null;
        DSAssoc assoc = _triggerDict.atKey(name);
        if (assoc != null) {
            triggers = (DSSet)assoc.value();
        }
        if (triggers == null || !triggers.remove(new DSTrigWrapper(handler))) {
            return NO_SUCH_TRIGGER;
        } else {
            if (triggers.isEmpty()) _triggerDict.removeKey(name);

            if (_triggerDict.isEmpty()) {
                _datagramThread.unregisterHandler(_triggerHandler);
                _triggerHandler = null;
            }
        }

        DSReply reply = invoke(new DSRequest(DSRequest.REQ_REMOVE_TRIGGER, name));
        if (!reply.ok()) {
            return SYS_ERROR;
        } else {
            return SUCCESS;
        }
    }

    /**
     * Called from the datagram thread and from trigger and reconnect. A negative reply tells each
     * handler that the provider was lost, and a positive one that it is available.
     */
    public void triggerService(DSReply reply) {
        DSProvider provider = (DSProvider)reply.reply();
        if (provider == null) {

            if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _logger.err("orb.DSUser","Reply doesn't contain a DSProvider: ");
                _logger.err("orb.DSUser", reply.toString());
            }
            return;
        }

        // Skips a reply whose message number matches the last one acted on, so a repeated notice
        // fires the handlers only once.
        if (_lastTriggerReply != null && ((DSProvider)_lastTriggerReply.reply()) != null &&
                _lastTriggerReply.messageNumber() == reply.messageNumber()) {
            return;
        }
        _lastTriggerReply = reply;

        DSSet triggers = null;
        DSAssoc assoc = _triggerDict.atKey(provider.name());
        if (assoc != null) {
            triggers = (DSSet)assoc.value();
        }

        if (triggers == null) {
            return;
        }

        for (Enumeration e = triggers.elements(); e.hasMoreElements();) {
            DSTrigWrapper trig = (DSTrigWrapper)e.nextElement();
            if (!reply.ok()) {
                trig.lostProvider(provider);
            } else {
                trig.trigger(provider);
            }
        }
    }

    public void setOADImpl(RefreshImplementation impl) {
        _oadImpl = impl;
    }

    /**
     * Cache entry: the parsed IOR, plus the provider that markSuspect reports when that IOR fails.
     */
    class ObjectInfo {
        IORValue ior;
        DSProvider provider;
    }

    /**
     * One per invocation. checkMessage runs on the DatagramThread; on a match, the flag is set and
     * notify called under this object's monitor, which doInvoke waits on. Once set, the flag stays
     * true.
     */
    abstract class InvokeHandler implements MessageHandler {
        private boolean _messageReceived = false;

        boolean messageReceived() { return _messageReceived; }

        abstract boolean checkMessage(DSResource message);

        public void handle(DSResource message, InetAddress addr, int port) {
            if (checkMessage(message)) {
                synchronized (this) {
                    _messageReceived = true;
                    notify();
                }
            }
        }
    }

    interface MessageHandler {
        void handle(DSResource message, InetAddress addr, int port);
    }

    /**
     * Acknowledges each trigger notice to its sender before firing the handlers.
     */
    class TriggerHandler implements MessageHandler {
        public void handle(DSResource message, InetAddress addr, int port) {
            if (message instanceof DSReply &&
                ((DSReply)message).replyType() == DSReply.REPLY_TRIGGER_SERVICE) {

                OStream os = new OStream();

                // Acknowledge that we've received the trigger
                os.write_Resource(new DSReply(DSReply.REPLY_ACK, (DSReply)message,DSReply.SUCCESS,null));
                os.flush(_socket, addr, port);

                // Notify all of the triggers that the service is up
                triggerService((DSReply)message);
            }
        }
    }

    /**
     * Answers every request from the agent. A close request from the logged-in agent's IP, not
     * during shutdown, marks the link lost and reconnects.
     */
    class RequestHandler implements MessageHandler {
        public void handle(DSResource message, InetAddress addr, int port) {
            if (message instanceof DSRequest) {
                OStream os = new OStream();
                os.write_Resource(new DSReply((DSRequest)message));
                os.flush(_socket, addr, port);

                if (((DSRequest)message).requestType() == DSRequest.REQ_CLOSE) {

                    if (_shutdownInProgress) return;

                    // Only the agent we are logged in to may log us out
                    if (!isFromAgent(addr)) return;

                    connected(false);

                    // Don't block the RequestHandler
                    Thread t = new Thread(new Runnable() {
                        public void run(){
                            LoggingNDC.push("DSUser$RequestHandler::handle");
                            try {
                                reconnect();
                            } catch (Exception e) {
                                if (_shutdownInProgress)
                                    return;
                                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                    _logger.debug("RequestHandler (close): " + e);
                            } finally {
                                LoggingNDC.remove();
                            }
                        }
                    }, "RequestHandler");
                    t.start();
                }
            }
        }

        /**
         * Compares only the IP address; the sender's port is not checked.
         */
        private boolean isFromAgent(InetAddress addr) {
            DSAddr agent = _agentAddr;
            if (agent == null || addr == null) return false;
            InetAddress agentInet = agent.inetAddress();
            return agentInet != null && agentInet.equals(addr);
        }
    }

    /**
     * The only reader of the UDP socket. Each packet is decoded once and offered to every handler
     * in registration order, while the handler list's monitor is held, so handlers being
     * registered from other threads wait until dispatch finishes.
     */
    final class DatagramThread extends Thread {
        private DatagramSocket _socket;
        private Vector _handlers = new Vector();

        DatagramThread (DatagramSocket socket) {
            _socket = socket;
        }

        public void registerHandler(MessageHandler handler) {
            _handlers.addElement(handler);
        }

        public void unregisterHandler(MessageHandler handler) {
            _handlers.removeElement(handler);
        }


        public void run() {
            LoggingNDC.push("DSUser$DatagramThread");
            while(true) {
                try {
                    byte buffer[] = new byte[MAX_PACKET_LENGTH];
                    DatagramPacket p =
                            new DatagramPacket(buffer, buffer.length);

                    // Blocks until a packet arrives. shutdown closes the socket, which makes this
                    // throw, and the catch then ends the loop because _shutdownInProgress is
                    // already set.
                    _socket.receive(p);
                    if (_specialShutdown == true) {
                        break;
                    }

                    DSResource message = (new IStream(p)).read_Resource();

                    InetAddress remoteIP = p.getAddress();
                    int remotePort = p.getPort();

                    synchronized (_handlers) {

                        Enumeration e = _handlers.elements();

                        if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _logger.debug("Received message: " + message);

                        while (e.hasMoreElements()) {
                            MessageHandler h = (MessageHandler)e.nextElement();
                            h.handle(message, remoteIP, remotePort);
                        }
                    }
                } catch(Exception ex) {
                    if (_shutdownInProgress)
                        break;
                    if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        _logger.debug("DatagramThread caught an exception: ", ex);
                }
                finally {
                    LoggingNDC.remove();
                }
            }
        }

        /**
         * Setting the flag before closing covers a receive that returns normally right before the
         * close.
         */
        public void shutdown() {
            if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("DatagramThread.shutdown called");

            if (_logger != null &&_logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _logger.debug("shutdown socket by calling close");
            _specialShutdown=true;
            _socket.close();
        }
    }

    final class AreYouAlive extends Thread {
        AreYouAlive() {
            // setting daemon status may be refused by a security manager
            try {
                setDaemon(true);
            } catch (SecurityException e){}
        }

        /**
         * Waits the keep-alive period while connected, or 30 seconds while disconnected. A
         * keep-alive of 0 makes wait(0) block until the thread is notified or interrupted.
         */
        public int delay() {
            if (connected()) {
                return _keepAliveTimer * 1000;
            } else {
                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _logger.debug("Disconnected from OSAgent...will attempt reconnect every 30 seconds");
                return 30000;
            }
        }

        /**
         * Because invoke reconnects first when the link is down, the 30-second cycle also serves
         * as the reconnection attempt. Any failure just marks the link lost and lets the next
         * cycle retry.
         */
        public boolean fire() {
            try {
                DSReply r = invoke(new DSRequest(DSRequest.REQ_ARE_YOU_ALIVE, null));
                if (!r.ok() || r.replyType() != DSReply.REPLY_ARE_YOU_ALIVE) {
                    throw new INTERNAL();
                }
            } catch (SystemException e) {
                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _logger.debug(null,e);
                connected(false);
            }
            return true;
        }

        /**
         * shutdown interrupts this thread; the interrupted wait throws, and the loop exits because
         * _shutdownInProgress is already set.
         */
        public void run() {
            LoggingNDC.push("DSUser");
            while(true) {
                try {
                    synchronized(this) {
                        wait(delay());
                    }
                    fire();
                } catch(Exception ex) {
                    if (_shutdownInProgress)
                        break;
                    if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        _logger.debug("AreYouAlive caught an exception: ", ex);
                } finally {
                    LoggingNDC.remove();
                }
            }
        }
    }

    public boolean getEnableCache() {
        return _enableCache;
    }

    public void setEnableCache(boolean flag) {
        _enableCache = flag;
    }

    public boolean getFailOver() {
        return _failOver;
    }

    public void setFailOver(boolean flag) {
        _failOver = flag;
    }

    public int getPort() {
        return _agentBroadcastPort;
    }

    /**
     * A port of 0 selects the default agent port.
     */
    public void setPort(int port) {
        _agentBroadcastPort = port;
        if ( _agentBroadcastPort == 0 )
            _agentBroadcastPort = DSUser.DEFAULT_OSAGENT_PORT;
    }

    public String getAddr() {
        return _ipAddr;
    }

    public void setAddr(String addr) {
        _ipAddr = addr;
    }

    public String getAddrFile() {
        return _addrFile;
    }

    public void setAddrFile(String filename) {
        _addrFile = filename;
    }

    public boolean getEnableLocator() {
        return _enableLocator;
    }

    public void setEnableLocator(boolean flag) {
        _enableLocator = flag;
    }

    public int getClientPort() {
        return _portBase;
    }

    /**
     * Accepts 0..PORT_MAX, resets the TCP rotation to the new base and recomputes the top of the
     * range.
     */
    public void setClientPort(int port) {
	if (port < 0 || port > PORT_MAX) {
	    throw new INITIALIZE("Invalid clientPort value");
	}
        _portBase = port;
        _portCur = _portBase;
        setClientPortMax();
    }

    public int getClientPortRange() {
        return _portRange;
    }

    public void setClientPortRange(int range) {
	if (range < 0 || range > PORT_MAX) {
	    throw new INITIALIZE("Invalid clientPortRange value");
	}
        _portRange = range;
        setClientPortMax();
    }

    /**
     * Example: base 5000 and range 10 give a maximum of 5010; base 65530 and range 10 are capped
     * at 65535; base 0 gives 0 whatever the range, so only an OS-chosen port is used.
     */
    private void setClientPortMax() {
        if (_portBase == 0) {   // If OS must decide port --> no range
            _portMax = 0;
        } else {
            _portMax = _portBase + _portRange;
            if (_portMax > PORT_MAX) {
                _portMax = PORT_MAX;
            }
        }
    }

    public int getKeepAliveTimer() {
        return _keepAliveTimer;
    }

    /**
     * Accepts 0..120 seconds; anything outside that range fails with INITIALIZE.
     */
    public void setKeepAliveTimer(int timer) {
        if (timer < 0)
            throw new INITIALIZE("Negative keepAliveTimer Value not allowed");
        if (timer > 120)
            throw new INITIALIZE("Greater than 120 keepAliveTimer Value not allowed");
        _keepAliveTimer = timer;
        if (_logger  != null && _logger .isLoggingAllowed(VBLogLevel.DEBUG))
           _logger .debug("keepAliveTimer set to " + _keepAliveTimer + " seconds");
    }

    public String getLocalhost() {
        if (_localHost  != null) return(_localHost.getHostName());
        else return(null);
    }

    /**
     * Null, empty or "null" clear the bind address, and so does a name that fails to resolve,
     * which is logged; the UDP socket then binds to all interfaces.
     */
    public void setLocalhost(String localhost) {
        if (localhost  == null || ("").equals(localhost) ||
            ("null").equals(localhost))
                _localHost  = null;
        else {
            try {
                _localHost  = InetAddress.getByName(localhost);
            } catch (Exception e) {
                if (_logger != null && _logger .isLoggingAllowed(VBLogLevel.DEBUG))
                    _logger .debug("Exception getting localhost: " + e.toString());
                _localHost      = null;
            }
        }
     }


    /**
     * Sets the shutdown flag first so that the threads and registration paths stop. Then it logs
     * out, ignoring errors, interrupts the login probes, closes the datagram socket to end its
     * thread and interrupts the keep-alive thread.
     */
    public void shutdown() {
        _shutdownInProgress = true;
        if (_enableLocator) {
            try { logout(); } catch (SystemException e) {}
        }
        shutdownLoginThreads();
        // If there's a datagram thread, shutdown it
        if (_datagramThread != null) {
            _datagramThread.shutdown();
            _datagramThread = null;
        }

        if (_areYouAliveThread != null) {
            _areYouAliveThread.interrupt();
            _areYouAliveThread = null;
        }
    }

    public void updateLogger(VBLogger logger) {
        _logger = logger;
    }
}
