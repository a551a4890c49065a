package com.mivotro.vbroker.GIOP;

/**
 * A message that may be sent in fragments (request and reply from GIOP 1.1, and the fragments
 * themselves): fragments are matched to it by request id, and the rest of its header is read
 * once the last fragment is in.
 */
public interface FragmentableMessage {
    /**
     * ResponseHandlerImpl casts its request to this type to get the id for the reply.
     */
    int requestId();

    void readRestOfHeader();
}
