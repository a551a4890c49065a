package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;

/**
 * The stream a request is marshaled into, with the connector that sends it.
 */
public interface RequestOutputStream {
    ProtocolConnector connector();

    /**
     * Sets the connector that sends this stream's request; connector() reads it back.
     */
    void connector(ProtocolConnector connector);

    RequestMessage message();

    void message(RequestMessage message);
}
