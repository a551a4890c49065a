package com.mivotro.vbroker.ProtocolEngine;

/**
 * Keeps the time a message was last sent on a connection, for the relative timeouts.
 */
public interface QoSTimeInfo {
    /**
     * The last send time, from which a relative timeout counts.
     */
    long getActualSendTime();

    void setActualSendTime(long time);
}
