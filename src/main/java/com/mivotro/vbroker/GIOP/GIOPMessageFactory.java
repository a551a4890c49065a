package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;

/**
 * Reads the next GIOP message from a connection.
 */
public interface GIOPMessageFactory {
    Message readMessage(ORB orb, Connection connection);

    /**
     * Same as the overload above, with a timeout for the read.
     */
    Message readMessage(ORB orb, Connection connection, long timeout);
}
