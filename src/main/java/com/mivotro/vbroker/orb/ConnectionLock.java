package com.mivotro.vbroker.orb;

/**
 * Serializes the opening of a connection for one bid (ConnectionPool).
 */
class ConnectionLock {
    /** Threads between initConnectionLock and releaseConnectionLock. */
    int count;
    /**
     * Starts true, meaning no thread holds the lock yet.
     */
    boolean FREE = true;
    Thread holderThread;
}
