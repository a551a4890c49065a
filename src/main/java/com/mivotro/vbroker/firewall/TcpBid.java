/*
 * A client-engine bid that reaches a target through one TCP firewall mechanism, given as a host
 * and a port. Equality and hashing use only that host and port, so two bids to the same endpoint
 * are equal even if their bid value, IOR or profile index differ. connect opens an IIOP connection
 * straight to the mechanism's endpoint and wraps it in a FirewallProtocolConnection tied to this
 * bid. It uses a connection factory built in the constructor from the ORB's property manager and
 * logger. getConnector instead builds a GIOP connector from the IOR profile selected by _index.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IIOP.Connection;
import com.mivotro.vbroker.IIOP.ConnectionFactory;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.clientaddr.SystemClientAddrDependencies;
import com.mivotro.vbroker.clientaddr.strategies.DefaultClientAddrStrategyFactory;
import com.mivotro.vbroker.orb.ORB;

import org.omg.Firewall.TcpMechanismValue;

public class TcpBid implements ManagedClientEngineBid {

    TcpMechanismValue _tcp;
    IORValue _ior;
    /**
     * Index into _ior.profiles that getConnector reads; it must be in range for that array.
     */
    int _index;
    /**
     * Priority value reported through bid(); it does not affect equals or hashCode.
     */
    public int _bid;
    ClientEngine _engine;
    org.omg.CORBA.Object _target;
    ClientConnectionManager _manager;
    ORB _orb;
    ConnectionFactory connectionFactory;
    
    TcpBid(ORB orb,
	    ClientConnectionManager ccm, ClientEngine engine, 
	    TcpMechanismValue tcp, 
	    int index, 
	    IORValue ior, 
	    org.omg.CORBA.Object target, 
	    int bid) {
	    
	_orb = orb;
	_tcp = tcp;
	_index = index;
	_ior = ior;
	_manager = ccm;
	_target = target;
	_engine = engine;
	_bid = bid;
	// One factory is built per bid, so each connect call through this bid reuses the same
	// client-address strategy setup.
	connectionFactory = new ConnectionFactory(new DefaultClientAddrStrategyFactory(new SystemClientAddrDependencies(orb.getPropertyManager(), _orb._logger), _orb._logger));
    }
    
    /**
     * Agrees with equals because both read only host and port; a port stored as a negative short
     * still hashes the same way on every call.
     */
    public int hashCode() {
	return _tcp.host.hashCode() + _tcp.port;
    }
    
    public boolean equals(Object o) {
	if (this == o)
	    return true;
	
	if (o instanceof TcpBid) {
	    TcpBid bid = (TcpBid)o;
	    if (_tcp.host.equals(bid._tcp.host) &&
		  _tcp.port == bid._tcp.port)
		return true;
	}

	return false;
    }

    public String toString() {
	return "TcpBid Bid: " + _bid + " ["  + _tcp.host + ":" + _tcp.port + "]";
    }

    public int bid() { return _bid; }

    public org.omg.CORBA.Object target() { return _target; }

    public String transport() { return _engine.transport(); }
    
    public ProtocolConnection connect(String transport, long timeout)  {
        // The profile is a temporary IIOP profile that points at the firewall endpoint, not at the
        // target's own profile. For example, a stored port of -25536 becomes 40000, while 8080
        // passes through unchanged.
        ProfileBodyValue profile = new ProfileImpl(_orb);
        profile.host = _tcp.host;
        // the port is carried as a signed short; map negative values back to 0..65535
        profile.port = (_tcp.port < 0) ? (_tcp.port + 65536) : _tcp.port;
        Connection conn = connectionFactory.create(_orb, profile, false, timeout);
	// The manager and this bid are handed to the wrapper, so the connection stays linked to the
	// bid that produced it.
	return new FirewallProtocolConnection(_orb, conn, _manager, this);
    }

    public ProtocolConnector getConnector(long timeout) {  
	// The profile at _index must be a GIOP ProfileBodyValue; any other profile type fails the cast
	// with ClassCastException.
	com.mivotro.vbroker.GIOP.ProfileBodyValue profile = (com.mivotro.vbroker.GIOP.ProfileBodyValue)_ior.profiles[_index];
		
	return new com.mivotro.vbroker.GIOP.ProtocolConnector(_orb, _manager, this, _ior, profile, _index, timeout);
    }
}
