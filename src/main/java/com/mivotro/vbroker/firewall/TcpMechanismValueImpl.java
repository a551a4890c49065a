package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.orb.ORB;

/**
 * A TCP firewall mechanism: the host and port of a TCP firewall in front of the server, as a
 * firewall path of the server's IOR names it.
 */
public class TcpMechanismValueImpl extends org.omg.Firewall.TcpMechanismValue {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so the ORB is not serialized and a value read back from a stream has a null ORB.
	 */
	transient ORB _orb;

	public TcpMechanismValueImpl(ORB orb) {
		_orb = orb;
	}

	/** the mechanism tag that HIOP.Bidder reads as TCP */
	public int tag() {
		return 1;
	}
}
