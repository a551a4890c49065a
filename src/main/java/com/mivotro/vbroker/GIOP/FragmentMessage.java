/*
 * Represents a received GIOP Fragment message: readMessage reads the request id, records where the
 * payload begins and marks it as a fragment, while readRestOfHeader is unsupported and throws
 * INTERNAL.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.INTERNAL;

public final class FragmentMessage  extends Message implements FragmentableMessage {

  protected int _request_id; 

  public int requestId(){return _request_id;}

  public void readRestOfHeader() {
    throw new INTERNAL();
  }

  void readMessage() {
    _request_id = _input.read_ulong();
    _payload_offset = _input.offset();
    _isFragment = true;
  }

  public String toString() {
    return getClass().getName() + 
        "[version=" + (_version >> 8) + "." + (_version & 0xff) +
        ", message_size=" + _message_size +
        ", request_id=" + _request_id +
	    ", moreFragments=" + _fragmentsWillFollow + "]";
  }

}
