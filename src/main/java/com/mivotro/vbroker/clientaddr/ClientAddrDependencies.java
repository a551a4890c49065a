package com.mivotro.vbroker.clientaddr;

import java.net.InetAddress;

/**
 * Host addresses taken from ORB properties or from the system.
 */
public interface ClientAddrDependencies {

    /**
     * configuration option "vbroker.ce.iiop.host".
     *
     * @return list of InetAddress for client host
     */
    InetAddress[] getClientHostAddresses();


    InetAddress getLocalHostAddress();

    InetAddress getSystemLocalHost();
}
