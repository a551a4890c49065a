package com.mivotro.vbroker.ProtocolEngine;

import java.net.ServerSocket;

/**
 * A listener on a TCP server socket.
 */
public interface SocketListener extends Listener {
    /**
     * The underlying server socket, for callers needing its port or options.
     */
    ServerSocket getSocket();
}
