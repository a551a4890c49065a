package com.mivotro.vbroker.gatekeeper.security;

import java.io.IOException;
import java.net.InetAddress;

/**
*   This class is a data structure for storing a host address pattern
*   as specified in the security ACL workstation and server filter list.
*/

class HostAddress extends NetAddress {
    // host name in normal dot-delimited form
    String host;

    public boolean equals(Object o) {
        if (o instanceof HostAddress) {
            HostAddress h = (HostAddress) o;
            // Host names compare by exact string; other objects are resolved by DNS and compared
            // as addresses.
            return host.equals(h.host);
        }
        else if (o instanceof IpAddress) {
            // Delegates to IpAddress so host-versus-IP matching uses the mask logic there.
            return o.equals(this);
        }
        try {
            return InetAddress.getByName(o.toString())
                    .equals(InetAddress.getByName(host));
        }
        catch (IOException e) {
            // An unresolvable name never matches.
            return false;
        }
    }
    public String toString() {
        return "host=" + '"' + host + '"';
    }
}
