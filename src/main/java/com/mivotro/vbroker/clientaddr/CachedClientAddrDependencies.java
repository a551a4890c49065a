/*
 * Captures the three values another ClientAddrDependencies returns, once, at construction. Every
 * later getter answers from those stored fields without calling it again, so property and host
 * lookups run only once.
 */
package com.mivotro.vbroker.clientaddr;

import java.net.InetAddress;

public class CachedClientAddrDependencies implements ClientAddrDependencies {
    InetAddress[] hostProp;
    InetAddress localHostProp;
    InetAddress systemLocalHost;

    public CachedClientAddrDependencies(ClientAddrDependencies impl) {
        hostProp      = impl.getClientHostAddresses();
        localHostProp = impl.getLocalHostAddress();
        systemLocalHost = impl.getSystemLocalHost();
    }

    public InetAddress[] getClientHostAddresses() {
        return hostProp;
    }

    public InetAddress getLocalHostAddress() {
        return localHostProp;
    }

    public InetAddress getSystemLocalHost() {
        return systemLocalHost;
    }
}
