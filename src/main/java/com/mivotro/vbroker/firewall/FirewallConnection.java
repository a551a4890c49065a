/*
 * Forwards every protocol operation to the current GIOPProtocolConnection: ids, reply handlers,
 * sending, reference counting, close and release. Alongside it, the wrapper keeps the bid that
 * produced it, the gatekeeper's GIOPProxy and a table of callback objects. Each forwarding method
 * reads _connection at call time, so calling connection(...) redirects all later traffic while
 * users keep holding this same object.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnection;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;

import java.util.Hashtable;

import org.omg.Firewall.GIOPProxy;

/**
 * A client's connection through a gatekeeper (ProxyBid): the GIOP connection to the gatekeeper,
 * which carries the requests for the target, and the gatekeeper's GIOPProxy, which exports the
 * client's callback objects. A pass-through import switches it to the channel's connection.
 */
public class FirewallConnection implements GIOPProtocolConnection {
	ORB _orb;
	GIOPProtocolConnection _connection;
	ClientConnectionManager _manager;
	ClientEngineBid _bid;
	GIOPProxy _target;
	/**
	 * The table is handed out by reference through cbkObjectsTable, so every caller reads and
	 * changes the same Hashtable.
	 */
	Hashtable _cbkObjects = new Hashtable();

	FirewallConnection(ORB orb, GIOPProtocolConnection connection, ClientConnectionManager manager,
			ClientEngineBid bid, GIOPProxy target) {
		_orb = orb;
		_connection = connection;
		_manager = manager;
		_bid = bid;
		_target = target;
	}

	/** the connector of the gatekeeper's reference */
	Object connector() {
		// Expects the gatekeeper reference's delegate to be a DelegateImpl; any other delegate
		// makes the cast throw ClassCastException.
		return ((DelegateImpl) _orb.getDelegate(_target)).realConnector(_target);
	}

	GIOPProxy target() {
		return _target;
	}

	void connection(GIOPProtocolConnection connection) {
		// Only the reference is replaced. The previous connection is neither closed nor released
		// here, so that stays with the caller.
		_connection = connection;
	}

	/** the callback objects exported through the gatekeeper, by servant */
	Hashtable cbkObjectsTable() {
		return _cbkObjects;
	}

	public ClientEngineBid getBid() {
		return _bid;
	}

	public int nextId() {
		return _connection.nextId();
	}

	public void addReplyHandler(RequestMessage req, MessageProtocolConnector.ReplyHandler rh) {
		_connection.addReplyHandler(req, rh);
	}

	public Message receive_reply(int requestId, long timeout) {
		return _connection.receive_reply(requestId, timeout);
	}

	public boolean isConnectionOriginator() {
		return _connection.isConnectionOriginator();
	}

	public boolean BiDirEnabled() {
		return _connection.BiDirEnabled();
	}

	public long lastUsed() {
		return _connection.lastUsed();
	}

	public boolean inUse() {
		return _connection.inUse();
	}

	public void setState(String field, Object app) {
		_connection.setState(field, app);
	}

	public Object getState(String field) {
		return _connection.getState(field);
	}

	public ProtocolConnection duplicate() {
		// Raises the count of the underlying connection but returns this wrapper, so holders of
		// the duplicate keep routing through the wrapper and follow any later switch.
		_connection.duplicate();
		return this;
	}

	public int refCount() {
		// The count belongs to the underlying connection, so after a switch it reflects only the
		// new connection.
		return _connection.refCount();
	}

	public boolean close() {
		return _connection.close();
	}

	public Connection getConnection() {
		return _connection.getConnection();
	}

	public void send_message(Message message, boolean wait_for_reply, long timeout) {
		_connection.send_message(message, wait_for_reply, timeout);
	}

	public void release() {
		_connection.release();
	}

	public String toString() {
		return "FirewallConnection[" + _connection + "]";
	}
}
