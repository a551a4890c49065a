/*
 * Server-side IIOP listener. The five-argument constructor reads the endpoint properties, builds
 * the profile to advertise (GIOP version, code sets, capabilities) and works out the bind host and
 * the highest port to try. The four-argument constructor then binds a ServerSocket on the first
 * free port up to that limit, unless deferAccept is on, in which case binding waits for
 * activateServerSocket. init publishes the profile's host and port, overridden by any proxy
 * settings, to the engine and, when BiDir export is on, to the listen point table. accept waits
 * under the listener's monitor until found is true, then wraps each accepted socket in a
 * ServerProtocolAdapter.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.CONV_FRAME.CodeSetComponent;
import com.mivotro.vbroker.CONV_FRAME.CodeSetComponentInfo;
import com.mivotro.vbroker.CONV_FRAME.CodeSetsComponentImpl;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.CapabilitiesComponentImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ManagerImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.SocketListener;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.DeferAcceptListener;
import com.mivotro.vbroker.orb.ListenerActivatorImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SocketSCM;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;

/**
 * Title:        IIOP<p>
 * Description:  Impartial IIOP transport<p>
 */
public class Listener
    implements SocketListener, DeferAcceptListener, LoggerObserver
{
	protected ServerSocket _serverSocket;
    protected ORB _orb;
    protected int _port;
	protected int _proxyPort;
	protected int _portRange;

    protected boolean _noDelay;
    protected String _giopVersion;
    protected String host;
    protected String origHost;
    /**
     * Becomes true once _serverSocket is bound; accept waits on this flag and activateServerSocket
     * sets it.
     */
    protected boolean found;
    /**
     * When both this and no_specified_localhost are true, the socket binds on all interfaces
     * instead of a resolved host.
     */
    protected boolean no_se_host;
    protected boolean no_specified_localhost;
    /**
     * The highest port, inclusive, that the bind loop will try.
     */
    protected int limit;
    protected ProfileBodyValue profile;
    protected boolean _deferAccept;
    protected boolean _keepAlive;
    protected ServerConnectionManager _scm;
    protected VBLogger _logger = null;

    Listener(ORB orb, ServerConnectionManager scm, String endpointName, String cliName, boolean empty)
    {
        _orb = orb;
        _scm = scm;

        orb.getRegistry().registerSeLoggerObserver(this);

        PropertyManager props = orb.getPropertyManager();

        // Keys are the endpoint prefix plus a suffix; a prefix "p." gives "p.port", "p.proxyPort"
        // and "p.giopVersion", registered with this listener as owner and read-only for the
        // session.
        props.registerOwner(this, endpointName + "port", PropertyManager.READONLY_IN_SESSION);
        props.registerOwner(this, endpointName + "proxyPort", PropertyManager.READONLY_IN_SESSION);
        props.registerOwner(this, endpointName + "giopVersion", PropertyManager.READONLY_IN_SESSION);
        // tcpNoDelay (default true) and keepAlive (default false) use the client prefix and are
        // applied to each accepted socket.
        _noDelay = props.getBoolean(cliName + "tcpNoDelay", true);
        _portRange = props.getInt(endpointName + "portRange", 0);
        _keepAlive = props.getBoolean(cliName + "keepAlive", false);
        _deferAccept = props.getBoolean(endpointName + "deferAccept", false);
        if(_deferAccept)
        {
            // Deferred accept needs a single fixed port, so a port of 0 or a non-zero range is
            // refused with INITIALIZE.
            if(_port == 0 || _portRange != 0)
            {
                String s = "*** Fix tcp server port is needed for " + endpointName+"port, because " + endpointName + "deferAccept=true";
                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _orb._logger.debug(s);
                }
                throw new INITIALIZE(s);
            }
            try
            {
                ListenerActivatorImpl activator = (ListenerActivatorImpl)orb.resolve_initial_references("VBListenerActivator");
                activator.registerDeferAcceptListener(this);
            }
            catch(Exception _e)
            {
                // Failing to resolve the activator, cast it or register with it surfaces only as
                // this INITIALIZE message.
                throw new INITIALIZE("Fail to bootstrap VBListenerActivator");
            }
        }
        profile = new ProfileImpl(orb);
        // The major and minor digits come from characters 0 and 2 of the version string, for
        // example "1.2" gives major 1 and minor 2, which setGiopVersion guarantees are digits.
        profile.version = new Version((byte)Character.getNumericValue(_giopVersion.charAt(0)), (byte)Character.getNumericValue(_giopVersion.charAt(2)));
        // The code sets (TAG_CODE_SETS: ISO-8859-1 or UTF-8 for char, UTF-16 for wchar) and the
        // capabilities of this ORB, which the client's connector negotiates from GIOP 1.1 on.
        profile.components = new ComponentValue[] { new CodeSetsComponentImpl(orb, new CodeSetComponentInfo(
            new CodeSetComponent(0x00010001, new int[] { 0x05010001 }), new CodeSetComponent(0x00010109, new int[0]))),
            new CapabilitiesComponentImpl(orb, Capabilities.createDefaultCapabilities()) };
        // Rejects a port outside 0 to 65535, a negative range, or a port plus range that overflows
        // int, for example Integer.MAX_VALUE plus 1.
        if(_port < 0 || _port >= 65536 || _portRange < 0 || ((_port + _portRange) < 0))
            throw new INITIALIZE("Invalid Port or Port Range values");
        host = scm.getEngine().getHostName();
        found = false;
        origHost = host;
        no_se_host = false;
        no_specified_localhost = false;
        // With no host from the engine, the ORB's local host is used and no_se_host is recorded.
        if(host == null || host.equals(""))
        {
            no_se_host = true;
            origHost = host = _orb.getLocalHost();
        }
        // An unset, empty or literal "null" vbroker.orb.localhost counts as not specified.
        String s1 = _orb.getPropertyManager().getString("vbroker.orb.localhost", "");
        if(s1 == null || s1.equals("") || s1.equals("null"))
            no_specified_localhost = true;
        // Port 0 gives limit 0, so there is one attempt on an ephemeral port; port 15000 with
        // range 5 gives limit 15005, so six ports are tried.
        if(_port > 0)
            limit = _port + _portRange;
        else
            limit = _port;
    }

    private ServerSocket createServerSocket() throws IOException {
        if(no_se_host && no_specified_localhost)
        {
            return new ServerSocket(_port);
        } else
        {
            InetAddress address = InetAddress.getByName(host);
            // A named host is resolved and bound with a backlog of 50, so only that address
            // listens.
            return new ServerSocket(_port, 50, address);
        }
    }
    
    Listener(ORB orb, ServerConnectionManager scm, String endpointName, String cliName)
    {
        this(orb, scm, endpointName, cliName, true);
        String s = "";
        // Each failed bind stores the exception text and tries the next port; after the loop ends,
        // host goes back to origHost.
        for(; !_deferAccept && _port <= limit; host = origHost)
        {
            // Guards a range that runs past the last valid port, for example port 65534 with range
            // 5.
            if(_port >= 65536)
                throw new INITIALIZE("Invalid Port or Port Range values");
            try
            {
                _serverSocket = createServerSocket();
                found = true;
                break;
            }
            catch(IOException e)
            {
                s = e.toString();
            }
            _port++;
        }

        // The error reports only the text of the last failed bind. Under deferAccept, binding is
        // skipped and init runs with found still false.
        if(!_deferAccept && !found)
            throw new COMM_FAILURE(s);
        init(scm, profile, endpointName);
    }

    protected void init(ServerConnectionManager scm, ProfileBodyValue profile, String endpointName)
    {
            // After a real bind this picks up the actual port, so a configured 0 becomes the
            // ephemeral port the system chose.
            if(found)
                _port = _serverSocket.getLocalPort();
            String proxyHostName = scm.getEngine().getProxyHostName();
            // Proxy host and port change only what is advertised; the socket stays bound to host
            // and _port.
            if(proxyHostName != null && !proxyHostName.equals(""))
                profile.host = proxyHostName;
            else
                profile.host = host;
            if(_proxyPort != 0)
                profile.port = _proxyPort;
            else
                profile.port = _port;
            scm.getEngine().profile(profile);


            /*listen points*/
            if (((GenericSCM)scm).exportBiDir())
            {
            	// The endpoint is listed under transport(), and also under "proxy" when a
            	// "firewall" client engine is registered.
            	_orb.listenpointTable().updateEndPoints(transport(), scm, profile);
            	if (((ManagerImpl)_orb.protocolManager()).getCE("firewall") != null)
            	_orb.listenpointTable().updateEndPoints("proxy", scm, profile);	
            }
            
            // Logs only when a logger has been supplied through updateLogger.
            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)){         
                _logger.debug(endpointName + " has been started at " + host  + ":" + _port);
            }
    }
    
    //performs activation of the server socket special for defer accept feature
    //but can be called for normal transports as well
    public synchronized void activateServerSocket()
    {
        // This runs under the listener's monitor, so found is set and notifyAll wakes the threads
        // waiting in accept only after the socket exists.
        try
        {
            _serverSocket = createServerSocket();
            found = true;
            notifyAll();
        }
        catch(IOException e)
        {
            throw new COMM_FAILURE(e.toString());
        }
    }

    public ProtocolAdapter accept(long connectTimeout)
    {
        try
        {
            // found is checked once without the lock and then again in a loop under the lock; an
            // interrupt is ignored and the wait goes on.
            if(!found)
                synchronized(this)
                {
                    while(!found)
                        try
                        {
                            wait();
                        }
                        catch(InterruptedException ignored) { }
                }
            Socket socket = _serverSocket.accept();
            socket.setTcpNoDelay(_noDelay);
            socket.setKeepAlive(_keepAlive);
            try
            {
                // If the manager is a SocketSCM that is exiting, null is returned instead of an
                // adapter; any other manager type raises ClassCastException, which is ignored, and
                // the connection goes ahead.
                if(((SocketSCM)_scm).exit())
                {
                    return null;
                }
            }
            catch(ClassCastException ignored) { }
            return createPA(new Connection(_orb, socket));
        }
        catch(IOException e)
        {
            // An accept failure puts host back to origHost and becomes a COMM_FAILURE carrying the
            // I/O message.
            host = origHost;
            throw new COMM_FAILURE(e.toString());
        }
    }

    /**
     * Subclasses can override this to supply a different server adapter for each accepted
     * connection.
     */
    public ProtocolAdapter createPA(com.mivotro.vbroker.ProtocolEngine.Connection c) {
        return new ServerProtocolAdapter(_orb, c, _scm );
    }

    public ServerSocket getSocket()
    {
        return _serverSocket;
    }

    public void destroy()
    {
        try
        {
            // Any failure, including a socket that was never bound under deferAccept, becomes a
            // COMM_FAILURE.
            _serverSocket.close();
        }
        catch(Exception e)
        {
            throw new COMM_FAILURE(e.toString());
        }
    }

    public String getGiopVersion()
    {
        return _giopVersion;
    }

    public void setGiopVersion(String giopVersion)
    {
        // Accepts exactly three characters with digits first and last, for example "1.2"; "1.10"
        // fails the length check, and the middle character is not checked.
        if(giopVersion.length() != 3 || !Character.isDigit(giopVersion.charAt(0)) || !Character.isDigit(giopVersion.charAt(2)))
        {
            throw new BAD_PARAM();
        } else
        {
            _giopVersion = giopVersion;
            return;
        }
    }

    public int getPort()
    {
        return _port;
    }

    public void setPort(int port)
    {
        _port = port;
    }

    public int getProxyPort()
    {
        return _proxyPort;
    }

    public void setProxyPort(int proxyPort)
    {
        _proxyPort = proxyPort;
    }

    public String toString()
    {
        return "IIOP Listener[socket=" + _serverSocket + "]";
    }

    public String transport() {
    	// This key names the endpoint's entry in the listen point table.
    	return "iiop";
    }
    
	public void updateLogger(VBLogger logger) {
		_logger = logger;
	}
}
