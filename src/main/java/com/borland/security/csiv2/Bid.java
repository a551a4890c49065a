/*
 * A CSIv2 connection candidate for one target. It records where the bid came from (IOR profile,
 * component and compound mechanism), the host and port to dial, the required QoP and the
 * authentication info. A pseudo bid is built from a profile alone and is used only for matching in
 * equals; it refuses to connect. A full bid opens plain TCP when the transport mechanism is the
 * null tag and SSL otherwise. After connecting it attaches its authentication info to the target
 * object through Bidder. equals pairs a pseudo or connected bid with another bid by host and port.
 */
package com.borland.security.csiv2;

import com.borland.security.support.gatekeeper.PeerInfo;
import com.mivotro.vbroker.IIOP.ConnectionFactory;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProtocolConnection;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.clientaddr.CachedClientAddrDependencies;
import com.mivotro.vbroker.clientaddr.SystemClientAddrDependencies;
import com.mivotro.vbroker.clientaddr.strategies.DefaultClientAddrStrategyFactory;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CSIIOP.TAG_NULL_TAG;

public class Bid
    implements ManagedClientEngineBid,
	       SSLTransport
{
    protected LoggerObserverImpl _observer = null;
    private ORB _orb;
    private IORValue _ior;
    private ProfileBodyValue _profile;
    /**
     * Index into _ior.profiles; _componentIndex indexes that profile's components, and
     * createPeerInfo expects a CSISecMechListValue there.
     */
    private int _profileIndex;
    private int _componentIndex;
    private CompoundSecMechValue _mech;
    private TargetMechInfo _authInfo = null;
    private org.omg.CORBA.Object _target;
    private short _requiredQoP;
    private int _bid;
    private String _host;
    private int _port;
    /**
     * Set only by connect; equals uses it to tell apart bids bound to different live connections.
     */
    private ProtocolConnection _connection;
    private ClientConnectionManager _manager;
    private boolean _isPseudoBid;

    private Bid(ORB orb, LoggerObserverImpl _observer)
    {
	_orb = orb;
	this._observer = _observer;
    }

    public String host()
    {
	return _host;
    }

    public int port()
    {
	return _port;
    }

    Bid(ORB orb, 
	       ProfileBodyValue profile,
	       LoggerObserverImpl _observer)
    {
       this(orb, _observer);
       _profile = profile;
       // 
       // if pseudo bid profile is inspected, therefore this is NOT for
       // client side connections.  Only for target_name info.
       //
       for (int i = 0; i < profile.components.length; i++)
          if (profile.components[i].tag() == 20) // TAG_SSL_SEC_TRANS
	    {
	      _host = profile.host;
	      _port = ((SSLComponentValue)profile.components[i]).port(); 
	    }
       _isPseudoBid = true;
    }

    Bid(ORB orb, 
	       IORValue ior,
	       int profileIndex,
	       int componentIndex,
	       CompoundSecMechValue mech,
               TargetMechInfo authInfo,
	       org.omg.CORBA.Object target,
	       short requiredQoP,
	       int bid,
	       String host,
	       int port,
               ClientConnectionManager manager,
	       LoggerObserverImpl  _observer)
    {
	this(orb, _observer);
	_ior = ior;
	_profileIndex = profileIndex;
	_profile = (ProfileBodyValue)_ior.profiles[_profileIndex];
	_componentIndex = componentIndex;
	_mech = mech;
	_target = target;
	_authInfo = authInfo;
	_requiredQoP = requiredQoP;
	_bid = bid;

	// Destination rules: no mechanism means profile host plus the SSL component's port; a null-tag
	// transport means the profile's plain host and port; otherwise the host and port passed in are
	// used. For example, with a null-tag transport and profile port 2809, the bid dials 2809 even
	// if port was 443.
	if (mech != null)
	    if (mech.transport_mech().tag() == TAG_NULL_TAG.value)
	    {
		_host = _profile.host;
		_port = _profile.port;	
	    }
	    else
	    {
		_host = host;
		_port = port;
	    }
	else
	{
	    _host = _profile.host;
	    // With no mechanism, the component at componentIndex must be an SSLComponentValue or this
	    // cast throws ClassCastException.
	    _port = ((SSLComponentValue)_profile.components[componentIndex]).port();
	}

	_manager = manager;
    }

    public String toString()
    {
	return "CSIV2 Bid: " + _bid + " [" + _host + ":" + _port + "]";
    }

    // The bid value.
    public int bid()
    {
	return _bid;
    }

    /*
     * Required QoP for this mechanism.
     */
    public short qop()
    {
	return _requiredQoP;
    }

    /*
     * Target transport's supported QoP
     */
    public short targetTransportSupportsQop()
    {
	if (_mech != null)
	{
	    ComponentValue c = _mech.transport_mech();
	    if( c instanceof Mechanism )
		return ((Mechanism)c).target_supports();
	}
	// -1 reports that there is no mechanism or that its transport component is not a Mechanism, so
	// there are no QoP flags.
	return -1;
    }

    /*
     * Target transport's Requires QoP
     */
    public short targetTransportRequiresQop()
    {
	if (_mech != null)
	{
	    ComponentValue c = _mech.transport_mech();
	    if( c instanceof Mechanism )
		return ((Mechanism)c).target_requires();
	}
	return -1;
    }

    public String transport()
    {
	return "ssl";
    }

    public ProtocolConnector getConnector(long connectionTimeout)
    {
	// set the authentication info on the _target equal to the _authInfo
	ProtocolConnector c =  
	    new com.mivotro.vbroker.IIOP.ProtocolConnector(_orb, 
			   _manager, 
			   this, 
			   _ior,
			   _profile,
			   _profileIndex,
			   connectionTimeout);
        // The authentication info is attached to the target after the connector is built, matching
        // what connect does.
        Bidder.setAuthenticationInfo(_target, _authInfo);
	return c;
    }

    public com.mivotro.vbroker.ProtocolEngine.ProtocolConnection
	connect(String host, long connectionTimeout)
    {
	// A pseudo bid has no IOR or manager, so connecting it is an internal error.
	if (_isPseudoBid)
	    throw new INTERNAL("Connect request for pseudo Bid");

	PropertyManager pm = _orb.getPropertyManager();

	ConnectionFactory f = 
	    new ConnectionFactory(new DefaultClientAddrStrategyFactory(
                                      new CachedClientAddrDependencies(
						       new SystemClientAddrDependencies(
							   _orb.getPropertyManager(),
							   _orb._logger)),
                                          _orb._logger));
	// Null-tag transport means no SSL: a plain socket from the connection factory, with
	// TCP_NODELAY taken from a property that defaults to false.
	if (_mech != null &&
	    _mech.transport_mech().tag() == TAG_NULL_TAG.value)
	{
		if(_observer != null && _observer._logger != null &&
		   _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
		    _observer._logger.info(null, "CSIV2 Null Tag Bid Connecting to " + _host + ":" + _port);

		boolean tcpNoDelay = 
		    pm.getBoolean("vbroker.ce.iiop.connection.tcpNoDelay",
				  false);
		_connection = 
		    new ProtocolConnection(_orb,
					   f.create(_orb, 
						    _profile,
						    tcpNoDelay,
						    connectionTimeout),
					   _manager, 
					   this);
	} else {
		if(_observer != null && _observer._logger != null &&
		   _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
		    _observer._logger.info(null, "CSIV2 Bid Connecting to " + _host + ":" + _port + " with timeout " + connectionTimeout);

	        // The client-side bind address comes from the client host property, falling back to
	        // the ORB's local-host property when it is empty.
	        String clientSideClientHost = pm.getString ("vbroker.ce.iiop.host", "");
	        int clientSideClientPort = pm.getInt( "vbroker.ce.iiop.clientPort", 0);
		if (clientSideClientHost == null ||
                    clientSideClientHost.equals(""))
                    clientSideClientHost =
       		    	pm.getString ("vbroker.orb.localhost", "");
	        SSLConnection conn = null;
   
    		// setup the client host and client port 
                if (null == clientSideClientHost ||
                    clientSideClientHost.equals("") ||
                    "null".equals(clientSideClientHost) ||
		    clientSideClientHost.equals("localhost") ||
		    clientSideClientHost.equals("127.0.0.1"))
		{
                   if (clientSideClientPort == 0)
		   {
         		conn = new SSLConnection(_orb,
                                   false,
                                   connectionTimeout,
                                   _target,
			           this);
		   }
		   else 
		   {
		   	try {
                   	     clientSideClientHost = InetAddress.getLocalHost().getHostAddress();
                   	}
		   	catch(UnknownHostException e) {
                      	     throw new COMM_FAILURE(e.toString());
                   	}
		   }
		}
            	// Reached for an explicit client host, or for a loopback host with a nonzero port
            	// that was resolved above.
            	if (null == conn) {
         	    conn = new SSLConnection(_orb,
                                          clientSideClientHost,
                                          clientSideClientPort,
                                          false,
                                          connectionTimeout,
                                          _target,
			           this);
		}
            try {
               _connection =
            	new ProtocolConnection(_orb,
				       conn,
				       _manager, 
				       this);
            }
	    catch(java.lang.RuntimeException e)
            {
		if(_observer != null && _observer._logger != null &&
		   _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
		    _observer._logger.err(null, "Runtime Exception in Bid.connect() ", null, e); 
		throw e;
	    }
	}
	// Attached on both paths, and only after a connection object has been created.
	Bidder.setAuthenticationInfo(_target, _authInfo); 

	if(_observer != null && _observer._logger != null &&
	   _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
	    _observer._logger.info(null, "CSIV2 Bid Connected to... " + _host + ":" + _port);

	return _connection;
    }

    public boolean hasAuthenticator()
    {
	return _authInfo != null;
    }

    public int hashCode()
    {
	// Bids that equals reports as equal always share host and port, so this hash agrees with
	// equals.
	return (_port + _host.hashCode());
    }

    /**
     * Compares a pseudoBid to a bid by port and hostname.
     * If the bids match, the auth info compareTo value must be >= 0.
     */
    public boolean equals(Object obj)
    {
	if(this == obj)
	    return true;
	if(obj instanceof Bid)
	{
	        // Two bids already bound to different connections never match.
	        if (_connection != null && 
		    ((Bid)obj)._connection != null &&
	            _connection != ((Bid)obj)._connection)
	            return false;
		Bid first;
		Bid second;

		// first is whichever side is pseudo or connected, preferring this; two unconnected real
		// bids match only when they are the same object.
		if (_isPseudoBid || _connection != null) {
			first  = this;
			second = (Bid)obj;
		} else if (((Bid)obj)._isPseudoBid ||
		           ((Bid)obj)._connection != null) {
		        second = this;
			first  = (Bid)obj;
		} else return false;

		if ( !(second._host.equals(first._host)) ||
		     !(second._port == first._port))
			return false;

		// Matching a pseudo bid copies the real bid's auth info into it, so equals changes the
		// pseudo bid as a side effect. For real bids, first's auth info must compare >= 0 against
		// second's, or both must have none.
		if (first._isPseudoBid) {
			first._authInfo = second._authInfo;
		} else if (first._authInfo != null) {
	            if (!(first._authInfo.compareTo(second._authInfo) >= 0))
			return false;
		} else if (second._authInfo != null)
		    return false;
		return true;
	    }
	return false;
    }

    public org.omg.CORBA.Object target()
    {
	return _target;
    }

    /**  For CSIGK  **/

    public PeerInfo createPeerInfo ()
    {
      // Needs a bid built with an IOR; a pseudo bid has no _ior.
      PeerInfo r = new PeerInfo (null, _profileIndex, _componentIndex, -1,  
	_requiredQoP, _host, _port );

      CSISecMechListValue mechList = (CSISecMechListValue)((ProfileBodyValue)_ior.profiles[_profileIndex])
	                .components[_componentIndex];
	CompoundSecMechValue[] ar = mechList.getMechs();

      // The mechanism is found by identity, not equality; if no entry is the same object as _mech,
      // mechanism_index keeps the value set by the constructor.
      for (int i = 0; (ar != null) && (i < ar.length); i++) {
        if (ar[i] == _mech) {
          r.mechanism_index = i;                                     
          break;
        }
      }

      return r;
    }

}
