package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;

/**
 * Marks a connection through a gatekeeper for the CSIv2 plug-in (initial reference
 * VBGatekeeperCSI): the connection keeps the IOR of the target it is made for, under that name.
 */
class ProxyBidUtil {

	static void markUp(org.omg.CORBA.Object csi, org.omg.CORBA.Object target, IORValue ior,
			ProtocolConnection pconn) {
		// A null connection gets no state. The key must match the name the CSIv2 plug-in reads the
		// target IOR under.
		if (pconn != null)
			pconn.setState("VBGatekeeperCSI", ior);
	}
}
