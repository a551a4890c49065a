package com.mivotro.vbroker.ProtocolEngine;

/**
 * A transport connection that messages are read from and written to.
 */
public interface Connection {
    /**
     * Works on len bytes of buf starting at offset; write uses the same layout.
     */
    void read(boolean useSendTimeout, boolean useRecvTimeout, byte[] buf, int offset, int len, long timeout);

    void write(boolean useSendTimeout, boolean useRecvTimeout, byte[] buf, int offset, int len, long timeout);

    void flush();

    void close();
}
