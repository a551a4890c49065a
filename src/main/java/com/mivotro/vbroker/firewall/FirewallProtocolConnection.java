package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;

/**
 * An IIOP connection made through a TCP firewall (TcpBid), or taken over by the firewall's
 * bidirectional adapter; it speaks GIOP like any IIOP connection.
 */
public class FirewallProtocolConnection extends com.mivotro.vbroker.IIOP.ProtocolConnection {

	public FirewallProtocolConnection(ORB orb, Connection connection) {
		super(orb, connection);
	}

	/**
	 * Used when the client engine opens this connection for a bid; the manager and bid go
	 * unchanged to the IIOP base class.
	 */
	public FirewallProtocolConnection(ORB orb, Connection connection,
			ClientConnectionManager manager, ClientEngineBid bid) {
		super(orb, connection, manager, bid);
	}
}
