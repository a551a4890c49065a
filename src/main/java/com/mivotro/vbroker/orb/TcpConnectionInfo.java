package com.mivotro.vbroker.orb;

/**
 * The addresses and streams of a TCP connection.
 */
public interface TcpConnectionInfo {
    /**
     * Host and port of both ends, and the connection's byte streams.
     */
    String getHostName();

    int getPortNumber();

    String getLocalHostName();

    int getLocalPortNumber();

    java.io.InputStream getInputStream();

    java.io.OutputStream getOutputStream();
}
