/*
 * Represents a GIOP CloseConnection message, which has no body, so its payload offset is fixed at
 * the end of the 12-byte GIOP header whether sent or received.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.orb.ORB;

public final class CloseConnectionMessage extends Message {
    CloseConnectionMessage() {
    }

    public CloseConnectionMessage (ORB orb, boolean littleEndian,
				short version) {
	super(orb, littleEndian, version, MsgType._CloseConnection, null);
	_payload_offset = 12;
    }

    protected void readMessage() {
	_payload_offset = 12;
    }

    // ************ toString *****************

    public String toString() {
	return getClass().getName() + "[version="+(_version>>8)+
		"."+(_version & 0xff)+"]";
    }
}
