/*
 * Opens an SSL server socket for an ORB endpoint and publishes it in object references. The
 * constructor reads port, range, proxy and client-authentication settings, builds the _supports
 * and _requires bit masks from the server certificate, trust manager, peer-authentication policy
 * and cipher suites, and binds a socket by trying each port in the range unless accepting is
 * deferred. It then registers a profile carrying SSL and TLS components with the published host
 * and port. accept() blocks until a socket exists and wraps each accepted socket in an
 * SSLConnection and a server protocol adapter; with deferred accept, activateServerSocket()
 * creates the socket later and wakes threads waiting in accept().
 */
package com.borland.security.csiv2;

import com.borland.security.LOG;
import com.borland.security.shared.Context;
import com.borland.security.shared.Current;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.util.CipherUtil;
import com.mivotro.security.CORBAsec.PeerAuthenticationPolicy;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.SocketListener;
import com.mivotro.vbroker.orb.DeferAcceptListener;
import com.mivotro.vbroker.orb.ListenerActivatorImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SocketSCM;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CSIIOP.TransportAddress;

public class SSLListener implements SocketListener, SSLTransport, DeferAcceptListener {
    protected ServerSocket _serverSocket ;
    protected ORB _orb ;
    protected int _port = 0;
    protected int _proxyPort = 0 ;
    protected int _portRange = 0;
    protected ServerConnectionManager _scm;
    protected short _supports = 64;
    protected short _requires = 0;
    protected LoggerObserverImpl _observer = null;
    protected String _host;     // listen host; the local host if none is configured
    protected SSLServerSocketFactory _ssf;
    protected boolean _deferAccept;  // Activating from VBListenerActivator
    protected String _ciphers[];
    boolean _needClientAuth;
    boolean _keepAlive;
    private long _sslHandshakeTimeout = 0L;
    
    /**
     * With no host set, this binds to every local address on _port and records the ORB's local
     * host name in _host; otherwise it binds to the resolved host with a backlog of 50. Port 0
     * lets the system choose, so _port is overwritten with the bound port and later publishing
     * uses the real value. This needs _ssf and _ciphers, which the constructor sets first.
     */
    private ServerSocket createServerSocket() throws IOException {
	ServerSocket serverSocket = null ;
	if (_host == null || _host.equals ("")) {
	    _host = _orb.getLocalHost();
	    serverSocket = _ssf.createServerSocket (_port);
	} else {
	    InetAddress address =  InetAddress.getByName (_host);
	    serverSocket = _ssf.createServerSocket (_port, 50, address); 
	}
	((SSLServerSocket)serverSocket).setEnabledCipherSuites (_ciphers);
	if (_needClientAuth) {
	    ((SSLServerSocket)serverSocket).setNeedClientAuth (true);
	}
	_port = serverSocket.getLocalPort();
	return serverSocket ;
    }
    
    // Activating from VBListenerActivator
    synchronized public void activateServerSocket() {
	// Holding the monitor pairs with the wait loop in accept(): the field is assigned before
	// notifyAll, so a woken acceptor sees a non-null socket. A bind failure surfaces as
	// COMM_FAILURE.
	try {
	    _serverSocket = createServerSocket();
	    notifyAll(); // let main thread know after its socket creation is finished
	} catch (IOException e) { throw new COMM_FAILURE (e.toString()); }
    }
    

    /**
     * This is shared setup. It reads the SSL handshake timeout in milliseconds (default 5000) and
     * clamps negatives to 0, then looks up the logger observer; an unknown logger name becomes
     * INTERNAL.
     */
    protected SSLListener(ORB orb) {
	_orb = orb;

	PropertyManager pm = orb.getPropertyManager();

	_sslHandshakeTimeout = pm.getInt("vbroker.security.server.ssl.handshakeTimeout", 5000);
	if( _sslHandshakeTimeout < 0 ) _sslHandshakeTimeout = 0;

        try {
	    _observer = LOG.getLoggerObserver(_orb, pm);
	} catch (InvalidName invalidName) {
	    throw new INTERNAL ("Couldn not resolve VBLogger") ;
	}
    }
    /**
     * prefix names this listener's property group, and propKeepAlive is the prefix of its
     * keepAlive property. Unless accept is deferred, construction ends with a bound socket and a
     * registered profile.
     */
    public SSLListener(ORB orb, ServerConnectionManager scm,
                       String prefix, String propKeepAlive) {
        this(orb);
	_scm = scm;

	Current current = null;
	Context context = null;
	IdentityServicesProvider identity = null;
    ListenPointRegistrar listenPointRegistrar = null;
	// Every lookup must succeed; an unknown initial reference aborts construction with INTERNAL.
	try {
	    current = (Current) orb.resolve_initial_references ("VBSharedSecurityCurrent");
	    context = (Context) orb.resolve_initial_references("VBSharedSecurityContext");
	    identity = current.getProvider().getIdentityServicesProvider();
        listenPointRegistrar = (ListenPointRegistrar) orb.resolve_initial_references ("VBListenPointRegistrar");
	    }
	catch (InvalidName invalidName) {
	    throw new INTERNAL ("Could not resolve VBSharedSecurityCurrent or VBSharedSecurityContext");
	}

	PropertyManager pm = orb.getPropertyManager();

	// if true then server verify client certificate normally.
	// if false then server will not ask for or process client certificates
	_needClientAuth = false;
	boolean trustMgr = false;
	PeerAuthenticationPolicy policy = getPeerAuthenticationPolicy();

        // The port has no default. portRange is the number of extra ports to try after it.
        _port = pm.getInt(prefix + "port");
        _proxyPort = pm.getInt(prefix + "proxyPort", 0);
        _portRange = pm.getInt(prefix + "portRange", 0);
        // This rejects a start port outside 0..65535, a negative range, and a sum that overflows
        // int; for example, port 100 with range 2147483647 wraps negative and is refused.
        if (_port < 0 || _port >= 65536 || 
	    _portRange < 0 || ((_port + _portRange) < 0)) 
	    throw new INITIALIZE("Invalid Port or Port Range values");

        // The bound is inclusive: port 9000 with range 2 tries 9000, 9001 and 9002.
        int lastPort = _port + _portRange;
        _keepAlive = pm.getBoolean(propKeepAlive + "keepAlive", false);

	// trustMgr is set only when the trust manager is X.509 and reports a non-null accepted-issuer
	// array.
	TrustManager tms = context.getTrustManager();
	// Do we have a verified issuer ?
	if (tms instanceof X509TrustManager &&
	    ((X509TrustManager)tms).getAcceptedIssuers () != null)
	    trustMgr = true;

	// does the server have a certificate
	boolean serverCert = false;
	// A missing server credential counts as no certificate rather than an error; a present one
	// adds bit 0x20 to _supports.
	try {
	    serverCert = (identity.getSubject("Certificate#SERVER") != null);
	    if (serverCert)
		_supports |= 0x20;
	} catch (NoCredentialsException e) {
	}

	// if true then server will ask for and depend upon client certificates
	if (pm.getBoolean( prefix + "wantClientAuth" , false)) {
	    _needClientAuth = true;
	}

	// trustInClient takes precedence over the policy: it forces client authentication, and it adds
	// 0x40 to _requires only when trustMgr holds. Otherwise a policy value of 3 or 4 forces client
	// authentication and demands a server certificate (BAD_PARAM without one), and value 4 with a
	// trust manager adds 0x40.
	if (pm.getBoolean( prefix + "trustInClient", false)) {
	    if (trustMgr) {
		_requires |= 0x40;
	    }
	    _needClientAuth = true;
	} else if (policy != null) {
	    if (policy.value () == 3 ||
		policy.value () == 4)
		_needClientAuth = true;
	    if (!serverCert && (policy.value () == 4 ||
				policy.value () == 3))
		throw new BAD_PARAM("PeerAuthenticationPolicy " + policy.toString() + " requires Server Certificate");
	    if (trustMgr && policy.value () == 4) 
		_requires |= 0x40;
	}

	// The engine's host name replaces any earlier _host. The proxy host and profile name are kept
	// for publishing below.
	_host = scm.getEngine().getHostName();
        String mHostProxyName = scm.getEngine().getProxyHostName();
        String mProfileName = scm.getEngine().getName();

	context.setPeerAuthPolicy (policy);
	
	// get ssl context with server certs if any
	SSLContext sc = context.getServerSSLContext();
	
    	// Without a server SSL context nothing is bound or published. That is an INITIALIZE error
    	// unless the secure-transport property is false, in which case the listener is left with
    	// no socket.
    	if (sc != null) {
	    _ssf = sc.getServerSocketFactory();
	    
	    // get enabled cipher suites
	    _ciphers = context.getEnabledCipherSuites();
	    // A null enabled list falls back to every available suite.
	    if (_ciphers == null) // if not get all available cipher suites
		_ciphers = context.listAvailableCipherSuites();

	    _deferAccept = pm.getBoolean(prefix + "deferAccept", false);
	    if (_deferAccept) {
		// Deferred accept needs one fixed port, because activateServerSocket binds once with no
		// range scan; port 0 or a nonzero range is logged and fails with INITIALIZE.
		if( _port == 0 || _portRange != 0 ) {
		    String err = "*** Fix tcp server port is needed for " + prefix + "port, because " + prefix + "deferAccept=true";
		    if (_observer != null && _observer._logger != null &&
			_observer._logger.isLoggingAllowed(VBLogLevel.ERR))
			_observer._logger.err(null, err);
		    throw new INITIALIZE(err);
		}
		// The activator is expected to call activateServerSocket later. Any failure here,
		// including a failed cast, becomes INITIALIZE.
		try {
		    ListenerActivatorImpl activator = 
			(ListenerActivatorImpl)orb.resolve_initial_references("VBListenerActivator");
		    activator.registerDeferAcceptListener(this);
		} catch(Exception ex) {
		    throw new INITIALIZE("Fail to bootstrap VBListenerActivator");
		}
	    } 
	    //create ssl server socket 
	    String error = "";
	    try {
		// Cipher analysis runs before binding because it can reject the configuration and its bits
		// go into the published components. Any exception it throws is rethrown as COMM_FAILURE.
		updateCipherParams(_ciphers,serverCert);
	    } catch (Exception e) {
		throw new COMM_FAILURE (e.toString());
	    }

	    boolean created = false;
	    // The loop moves up one port after each IOException and keeps that error's message; with
	    // deferAccept it is skipped entirely. Only the start port was range-checked, so a port
	    // that reaches 65536 during the scan is rejected here.
	    while (!_deferAccept && _port <= lastPort) {
		if (_port >= 65536) {
		    throw new INITIALIZE("Invalid Port or Port Range values");
		}
		try {
		    _serverSocket = createServerSocket();
		    created = true;
		    break;
		} catch( IOException e ) {
		    error = e.toString();	
		    _port++;
		}
	    }

	    // If every port in the range failed, the last bind error is reported.
	    if (!_deferAccept && !created) {
		throw new COMM_FAILURE (error);
	    }

	    // The published host is the proxy host if one is configured, else _host, else the ORB's
	    // local host. The published port is _proxyPort when nonzero, else the bound _port, so a
	    // proxy on 443 in front of a socket on 9000 publishes 443.
	    String mHostName = (_host == null || _host.length()<=0 ) ? 
		_orb.getLocalHost() : _host ;
	    
	    if ((mHostProxyName != null) && (mHostProxyName.length() >0 ))
		mHostName = mHostProxyName;
	    
	    int mPort = (_proxyPort == 0) ? _port : _proxyPort;    

	    //create a corba object for clients
	    TransportAddress []address = new TransportAddress[1];
	    address [0] = new TransportAddress(mHostName, (short)mPort);
	    // Both components carry the same _supports and _requires masks computed above.
	    SSLComponentImpl comp = new SSLComponentImpl (orb , mPort , _supports , _requires);
	    TLSCompImpl tlsComp = new TLSCompImpl (orb,_supports ,_requires ,address);
	    ComponentValue [] components = new ComponentValue[2];
	    components[0] = comp;
	    components[1] = tlsComp;
	    // profilePort comes from the engine's existing profile, not from the bound SSL port. If
	    // the engine has none, a component-less profile with port 0 and version 1.2 is installed
	    // on it first.
	    ProfileBodyValue tagged_profile = (ProfileBodyValue) scm.getEngine().profile();
	    int profilePort = 0;
	    if (tagged_profile != null) {
		profilePort  = tagged_profile.port;
	    } else {
		tagged_profile = new ProfileImpl(orb, mHostName, profilePort, null);
		tagged_profile.version = new Version ((byte)1,(byte)2);
		scm.getEngine().profile (tagged_profile);
	    }
            // A second profile with the same host and port plus the SSL and TLS components is
            // registered under the engine's name. Its version is set after registration, on the
            // same object.
            ProfileBodyValue profileValue = tagged_profile = new ProfileImpl(orb, mHostName, profilePort, components);
            listenPointRegistrar.registerProfile (mProfileName, profileValue);
            tagged_profile.version = new Version ((byte)1,(byte)2);

	    // The profile goes into the ORB's listen-point table under the ssl transport only when the
	    // connection manager exports bidirectional endpoints.
	    if (((GenericSCM)_scm).exportBiDir()) {
		_orb.listenpointTable().updateEndPoints(transport(),
							_scm,
							tagged_profile);
		if (_observer != null && _observer._logger != null &&
		    _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
		    _observer._logger.info(null,
					   prefix + " exports " + mHostName + ":" + mPort);
	    }
	    if (_observer != null && _observer._logger != null &&
		_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
		_observer._logger.info(null,
				       prefix + " has been started at " + _host + ":" + _port + 
				       "[published as " + mHostName + ":" + mPort + "]");
	    // we got here so all is ok.
	} else 
	    if (pm.getBoolean("vbroker.security.secureTransport", true))
		throw new INITIALIZE ("Fail to obtain Server SSL Context");
	return;
    }
    
    /**
     * The cipher list is folded into the masks. A MAC suite adds 2 to _supports, and having no
     * null-MAC suite adds 2 to _requires; bit 4 works the same way for encryption. Without a
     * server certificate (s false) an anonymous suite must be present, else BAD_PARAM; with one,
     * any non-anonymous suite adds 0x20.
     */
    private void updateCipherParams(String[] ciphers, boolean s) {
	if (_observer != null && _observer._logger != null &&
	    _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	    StringBuffer enabledCiphers = new StringBuffer();
	    for(int i = 0; i < ciphers.length; i++) {
		enabledCiphers.append(ciphers[i] + " ");
	    }		
	    _observer._logger.info(null, "Enabled Ciphers : " + enabledCiphers.toString());
	}
	CipherUtil util = new CipherUtil(ciphers);
	if (util.hasMAC()) 
	    _supports |= 2;
	  
	if (!util.hasNullMAC()) 
	    _requires |= 2;
	  
	if (util.hasEncryption()) 
	    _supports |= 4;
	  
	if (!util.hasNullEncryption()) 
	    _requires |= 4;
	  
	if (!util.hasAnonCipher() && !s)
	    throw new BAD_PARAM("Anonymous Ciphers must be enabled" +
				"if No certificates are present");
	else if (util.hasNonAnonCipher() && s)
	    _supports |= 0x20;
    }

    /**
     * This returns the first ORB-level override for the given policy type, or null when none is
     * set or the policy manager cannot be resolved. The cast assumes the override is a
     * PeerAuthenticationPolicy.
     */
    private PeerAuthenticationPolicy getPeerAuthenticationPolicy() {
	try {
	    org.omg.CORBA.Object polMgr = _orb.resolve_initial_references("ORBPolicyManager");
	    org.omg.CORBA.PolicyManager pm = PolicyManagerHelper.narrow(polMgr);
	    Policy[] policyList = pm.get_policy_overrides(new int[] {1447646096});
	    if (policyList == null || policyList.length == 0)
		return null;
	    else
		return (PeerAuthenticationPolicy)policyList[0];
	} catch (InvalidName e) {
	    return null;
	}
    }
    public String protocol() {
        return transport();
    }


    public String transport() {
        return "ssl";
    }

    /**
     * If the socket does not exist yet (deferred accept), this waits on this object's monitor
     * until activateServerSocket assigns it, and keeps waiting after interrupts.
     */
    public ProtocolAdapter accept(long timeout) {
	if (_serverSocket == null) {
	    //check if main thread finished its creation of server socket
	    synchronized (this) {
		while (_serverSocket == null) {
		    try { wait(); } catch (InterruptedException e) { }
		}
	    }
	}

	try {
	    Socket socket = _serverSocket.accept();
	    socket.setKeepAlive(_keepAlive);

	    try {
		// When the manager is a SocketSCM that reports exit, null is returned instead of an
		// adapter. Other manager types skip the check through the caught ClassCastException.
		if (((SocketSCM)_scm).exit())
		    return null;
	    } catch (java.lang.ClassCastException e) {
	    }
	    // Each connection gets the listener's masks and handshake timeout.
	    return createPA (new SSLConnection(_orb, socket, _supports, 
					       _requires, _sslHandshakeTimeout));
	} catch (IOException e) {
	    throw new COMM_FAILURE(e.toString());
	}
    }

    /**
     * The adapter is bound to the same ORB and connection manager as this listener.
     */
    ProtocolAdapter createPA(Connection connection) {
        return new ServerProtocolAdapter(_orb, connection, _scm);
    }

    public ServerSocket getSocket() { return _serverSocket; }

    /**
     * A listener without a server SSL context (secure transport off) never made its socket.
     */
    public void destroy() {
	// A close failure is rethrown as COMM_FAILURE.
	try {
	    if (_serverSocket != null)
	    _serverSocket.close();
	} catch (Exception e) {
	    throw new COMM_FAILURE(e.toString());
	}
    }

    /**
     * A new port only affects a later bind, such as a deferred activateServerSocket; a socket that
     * is already bound keeps its port.
     */
    public void setPort(int p) { _port = p; }

    public int getPort() { return _port; }

    public void setProxyPort(int p) { _proxyPort = p; }

    public int getProxyPort() { return _proxyPort; }
}
