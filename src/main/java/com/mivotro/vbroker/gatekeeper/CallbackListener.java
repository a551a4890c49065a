package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;

/**
 * A listener of the callback service: accepts the connections of callback clients, one stream id
 * each.
 */
public interface CallbackListener {

    /**
     * Each accepted connection is tied to the one stream id passed here.
     */
    ProtocolConnection accept(int streamId);

    void destroy();
}
