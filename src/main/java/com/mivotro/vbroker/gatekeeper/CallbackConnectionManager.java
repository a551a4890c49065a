package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;

/**
 * Keeps the connections that servers behind the gatekeeper open to its callback listeners, each
 * under a stream id, and the profile (the endpoint) those listeners publish.
 */
public interface CallbackConnectionManager {

    int getStreamId();

    /**
     * Files the connection under this stream id, which is the key getConnection later uses to look
     * it up.
     */
    void newConnection(int streamId, ProtocolConnection c);

    ProtocolConnection getConnection(int streamId);

    void shutdown();

    String getName();

    String getHostName();

    String getProxyHostName();

    ProfileValue profile();

    void profile(ProfileValue val);
}
