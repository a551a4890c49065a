/*
 * Declares one method that returns a client InetAddress given a bind address, a connected port and
 * a client host.
 */
package com.mivotro.vbroker.clientaddr;

import java.net.InetAddress;

public interface ClientAddrStrategy {

    InetAddress getClientAddr(InetAddress bindAddr,
                              int connectedPort,
                              InetAddress clientHost);
}
