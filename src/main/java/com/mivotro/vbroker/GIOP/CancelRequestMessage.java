package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.orb.ORB;

public final class CancelRequestMessage extends Message {
    // ************ Instance Variables ****************

    int _request_id;

    //
    // Constructor used by GiopMessageFactory
    //
    CancelRequestMessage() {
    }

    //
    // Constructor used by client RequestOutputStream
    //
    public CancelRequestMessage (ORB orb, boolean littleEndian, short version,
				int request_id) {
	// GIOP message type 2 (CancelRequest). The request id written next is the whole body.
	super(orb, littleEndian, version, MsgType._CancelRequest, null);
	// Need to write in the request_id
	_request_id = request_id;
	_output.write_ulong(request_id);
	// Payload offset is the position after the request id.
	_payload_offset = _output.offset();
    }

    protected void readMessage() {
	// Need to read the request_id from the InputStream
	_request_id = _input.read_ulong();
	_payload_offset = _input.offset();
    }

    // ************ Public Methods ********************
    public int requestId() {
	return _request_id;
    }

    // ************ toString ********************
    public String toString() {
	// _version keeps the major number in the high byte and the minor in the low byte; 0x0102
	// prints as 1.2.
	return getClass().getName() + "[version="+(_version>>8)+"."+(_version & 0xff)
	    + ", request_id="+_request_id+"]";
    }
}
