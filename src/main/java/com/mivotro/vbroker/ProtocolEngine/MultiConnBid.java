package com.mivotro.vbroker.ProtocolEngine;

/**
 * A bid that may use one of several connections to the same peer.
 */
public interface MultiConnBid {
    /**
     * The index of the connection to the peer that this bid uses.
     */
    int getMultiConnIndex();

    void setMultiConnIndex(int i);
}
