package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.orb.ORB;

/**
 * A GIOP proxy firewall mechanism: the IOR of the gatekeeper that forwards calls to the server.
 */
public class ProxyMechanismValueImpl extends org.omg.Firewall.ProxyMechanismValue {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so the ORB is not serialized and a deserialized value has a null ORB.
	 */
	transient ORB _orb;

	public ProxyMechanismValueImpl(ORB orb) {
		_orb = orb;
	}

	public int tag() {
		return 0;
	}
}
