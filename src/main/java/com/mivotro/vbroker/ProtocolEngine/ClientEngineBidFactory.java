package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ProfileValue;

/**
 * Makes a bid for a profile, used to reach a peer over an existing (bidirectional) connection.
 */
public interface ClientEngineBidFactory {
    /**
     * Used for a peer known by a profile, not by a target reference.
     */
    ManagedClientEngineBid create(ClientEngine engine, ProfileValue profile);
}
