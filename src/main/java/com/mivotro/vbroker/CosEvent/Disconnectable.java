package com.mivotro.vbroker.CosEvent;

/**
 * A proxy of a channel that the channel disconnects when it is destroyed.
 */
interface Disconnectable {
    /**
     * Called by the channel while it is being destroyed.
     */
    void disconnect();
}
