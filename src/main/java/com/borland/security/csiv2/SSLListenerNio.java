/*
 * Sets up a selector-driven SSL endpoint on top of ListenerNio and publishes it in object
 * references. The superclass constructor handles host, ports and keep-alive first. This
 * constructor then sizes a selector pool, builds _supports and _requires from the server
 * certificate, trust manager, peer-authentication policy and cipher suites, and registers a
 * profile with SSL and TLS components. accept() takes a ready server channel and wraps the new
 * socket in an SSLConnectionNio that shares the pool, and the channel is registered for reads on
 * the same selector with its protocol adapter attached.
 */
package com.borland.security.csiv2;

import com.borland.security.shared.Context;
import com.borland.security.shared.Current;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.util.CipherUtil;
import com.mivotro.security.CORBAsec.PeerAuthenticationPolicy;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.ListenerNio;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.DeferAcceptListener;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SelectorPool;
import com.mivotro.vbroker.orb.SocketSCMnio;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLContext;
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

public class SSLListenerNio extends ListenerNio implements SSLTransport, DeferAcceptListener {
    protected short _supports = 64;
    protected short _requires = 0;
    protected LoggerObserverImpl _observer = null;
    protected String _ciphers[];
    boolean _needClientAuth;
    private long _sslHandshakeTimeout ;

    public SSLListenerNio(ORB orb, ServerConnectionManager scm ,
			  String prefix , String propKeepAlive) {
        super(orb, scm, prefix, propKeepAlive);

	Current current = null;
	Context context = null;
	IdentityServicesProvider identity  = null;
    ListenPointRegistrar listenPointRegistrar = null;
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
	// The selector pool holds 20 by default and is passed to every connection this listener
	// accepts.
	int sCount = pm.getInt(prefix + "selectorMax",
			       20);
        _selectorPool = new SelectorPool(orb, sCount);
	// The handshake timeout is in milliseconds, defaults to 5000, and negatives become 0.
	_sslHandshakeTimeout = pm.getInt("vbroker.security.server.ssl.handshakeTimeout", 5000);
	if( _sslHandshakeTimeout < 0 ) _sslHandshakeTimeout = 0;
	// if true then server verify client certificate normally.
	// if false then server will not ask for or process client certificates
	_needClientAuth = false;
	boolean trustMgr = false;
	PeerAuthenticationPolicy policy = getPeerAuthenticationPolicy();

	TrustManager tms = context.getTrustManager();
	// Do we have a verified issuer ?
	if (tms instanceof X509TrustManager &&
	    ((X509TrustManager)tms).getAcceptedIssuers () != null)
	    trustMgr = true;

	boolean serverCert = false;
	// A missing server credential counts as no certificate; a present one adds 0x20 to _supports.
	try {
	    serverCert = (identity.getSubject("Certificate#SERVER") != null);
	    if (serverCert)
		_supports |= 0x20;
	} catch (NoCredentialsException e) {
	}

	if (pm.getBoolean( prefix + "wantClientAuth" , false)) {
	    _needClientAuth = true;
	}
	// trustInClient forces client authentication and adds 0x40 to _requires only when a trust
	// manager exists. Otherwise a policy value of 3 or 4 forces client authentication and needs a
	// server certificate, and value 4 with a trust manager adds 0x40.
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

        String mHostProxyName = scm.getEngine().getProxyHostName();
        String mProfileName = scm.getEngine().getName();

	context.setPeerAuthPolicy (policy);

	// get ssl context with server certs if any
	SSLContext sc = context.getServerSSLContext();
	// Without a server SSL context this fails unless secure transport is turned off. In that case
	// it returns with no profile registered and _ciphers left null.
	if (sc == null) {
	    if (pm.getBoolean("vbroker.security.secureTransport", true))
		throw new INITIALIZE ("Fail to obtain Server SSL Context");
	    return;
	}
	sc.createSSLEngine();
	
	// get enabled cipher suites
	_ciphers = context.getEnabledCipherSuites();
	// A null enabled list falls back to every available suite.
	if (_ciphers == null) // if not get all available cipher suites
	    _ciphers = context.listAvailableCipherSuites();
	
	// Cipher analysis must finish before publishing because its bits go into the components. A
	// rejection is rethrown as COMM_FAILURE.
	try {
	    updateCipherParams(_ciphers,serverCert);
	} catch (Exception e) {
	    throw new COMM_FAILURE (e.toString());
	}

	// The proxy host takes precedence over host, which falls back to the local host. _proxyPort
	// replaces _port when nonzero.
	String mHostName = (host == null || host.length()<=0 ) ? _orb.getLocalHost() : host ;
	    
	if ((mHostProxyName != null) && (mHostProxyName.length() >0 ))
	    mHostName = mHostProxyName;
	
	int mPort = (_proxyPort == 0) ? _port : _proxyPort;    
	
	//create a corba object for clients
	TransportAddress []address = new TransportAddress[1];
	address [0] = new TransportAddress(mHostName, (short)mPort);
	SSLComponentImpl comp = new SSLComponentImpl (orb , mPort , _supports , _requires);
	TLSCompImpl tlsComp = new TLSCompImpl (orb,_supports ,_requires ,address);
	ComponentValue [] components = new ComponentValue[2];
	components[0] = comp;
	components[1] = tlsComp;
	// profilePort is copied from the engine's existing profile. Without one, a component-less
	// profile with port 0 and version 1.2 is installed on the engine before the component-bearing
	// profile is registered.
	ProfileBodyValue tagged_profile = (ProfileBodyValue) scm.getEngine().profile();
	int profilePort = 0;
	if (tagged_profile != null) {
	    profilePort  = tagged_profile.port;
	} else {
	    tagged_profile = new ProfileImpl(orb, mHostName, profilePort, null);
	    tagged_profile.version = new Version ((byte)1,(byte)2);
	    scm.getEngine().profile (tagged_profile);
	}
	ProfileBodyValue profileValue = tagged_profile = new 
	    ProfileImpl(orb, mHostName, 
			profilePort, components);
	listenPointRegistrar.registerProfile (mProfileName, profileValue);
	tagged_profile.version = new Version ((byte)1,(byte)2);

	// The profile is added to the listen-point table only when the manager exports bidirectional
	// endpoints.
	if (((GenericSCM)scm).exportBiDir()) {
	    _orb.listenpointTable().updateEndPoints(transport(),
		scm,
		    tagged_profile);
	    if (_observer != null && _observer._logger != null &&
		_observer._logger.isLoggingAllowed(VBLogLevel.INFO))
		_observer._logger.info(null,prefix + " exports " + mHostName + ":" + mPort);
	}

	if (_observer != null && _observer._logger != null &&
	    _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
	    _observer._logger.info(null,prefix + " has been started at " + host + ":" + _port + 
				   "[published as " + mHostName + ":" + mPort + "]");

        return;
    }
    @Override
    public ProtocolAdapter accept(SelectionKey key,
                           long timeout,final SocketSCMnio scm) {
	// This runs when the selector reports the server channel ready. The new socket takes the
	// no-delay and keep-alive settings held by the superclass.
	try {
	    ServerSocketChannel serverChannel = (ServerSocketChannel)key.channel();
	    SocketChannel channel = serverChannel.accept();
	    Socket socket = channel.socket();
	    socket.setTcpNoDelay(_noDelay);
	    socket.setKeepAlive(_keepAlive);

	    // Besides the masks and timeout, the connection receives the client-auth flag, the cipher
	    // list and the shared selector pool.
	    SSLConnectionNio c = new SSLConnectionNio(_orb, socket, _supports,
						      _requires, _sslHandshakeTimeout, _needClientAuth, _ciphers, _selectorPool);
	    c.setSCMSelector(key.selector());
	    c.setSocketSCM(scm);
	    ProtocolAdapter pa = createPA(c);
	    // The adapter is set on the connection and also attached to the read registration, so a
	    // read event on this channel reaches the same adapter. The channel must be non-blocking
	    // before it can be registered.
	    c.setProtocolAdapter(pa);
	    channel.configureBlocking(false);
	    // register read interest. Important to detect close when no requests are expected
	    channel.register(key.selector(),
                         SelectionKey.OP_READ, pa);

	    return pa;
	} catch (Exception ex) {
	    // On any failure, host is reset from origHost before the error is rethrown as
	    // COMM_FAILURE.
	    host = origHost;
	    throw new COMM_FAILURE (ex.toString());
	}
    }
    
    /**
     * This sets the same cipher-derived bits as the blocking listener and throws BAD_PARAM when no
     * anonymous suite exists and there is no server certificate.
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
     * This returns the first ORB override of the given policy type, or null when there is none or
     * the policy manager is unknown.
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

    @Override
    protected void init(ServerConnectionManager scm, ProfileBodyValue manatorProfile, String replicaHost){
	// When found is set, _port is refreshed from the bound server socket's real port; otherwise
	// nothing changes. The parameters are not used.
	if(found==true){
	    _port = _serverSocket.getLocalPort();
	}
	return;
    }

    @Override
    public String transport() {
        return "ssl";
    }
}
