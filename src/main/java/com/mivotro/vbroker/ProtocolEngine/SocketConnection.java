package com.mivotro.vbroker.ProtocolEngine;

import java.net.Socket;

/**
 * A connection over a TCP socket.
 */
public interface SocketConnection extends Connection {
    /**
     * The underlying socket, for callers needing its addresses or options.
     */
    Socket getSocket();
}
