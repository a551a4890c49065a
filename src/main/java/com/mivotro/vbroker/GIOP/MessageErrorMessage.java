package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.orb.ORB;

/**
 * A GIOP MessageError, type 6: only the header, sent when a message could not be understood.
 */
public final class MessageErrorMessage extends Message {
    MessageErrorMessage() {
    }

    public MessageErrorMessage(ORB orb, boolean byteOrder, short version) {
        super(orb, byteOrder, version, MsgType._MessageError, null);
    }

    void readMessage() {
        // The message has nothing after the 12-byte GIOP header, so the payload offset is simply
        // 12.
        _payload_offset = 12;
    }

    public String toString() {
        return getClass().getName() + "[version=" + (_version >> 8) + "." + (_version & 0xff) + "]";
    }
}
