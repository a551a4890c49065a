package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.ProtocolEngine.Message;

/**
 * Tells a connection's reader which incoming requests belong to the adapter that waits, and
 * whether a request must be answered with a NEEDS_ADDRESSING_MODE reply first (it then returns
 * that reply in place of the request).
 */
interface RequestMatcher {
    /**
     * True when the waiting adapter should take this request.
     */
    boolean matches(Message m);

    Message needsAddressingMode(Message m);
}
