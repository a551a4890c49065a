/*
 * Matches an address against an IPv4 pattern made of four address bytes and four mask bytes.
 */
package com.mivotro.vbroker.gatekeeper.security;

import java.io.IOException;
import java.net.InetAddress;

/**
*   This is a data structure for storing an IP address pattern
*   as specified in the Gatekeeper ACL workstation and server
*   filter list.
*/

class IpAddress extends NetAddress {

    byte[] ip = new byte[4];
    byte[] mask = new byte[4];

    // we simply compare the ip4 parts
    public boolean equals(Object o) {
        byte[] ipAddr;
        // Two patterns are equal only when their address and mask bytes are identical; no masking
        // is applied.
        if (o instanceof IpAddress) {
            IpAddress i = (IpAddress) o;
            for (int j = 0; j < 4; j++)
                if (ip[j] != i.ip[j] || mask[j] != i.mask[j])
                    return false;
            return true;
        }
        Object tmp = null;
        String name;
        if (o instanceof HostAddress)
            name = ((HostAddress)o).host;
        else
            name = o.toString();
        try {
            ipAddr = InetAddress.getByName(name).getAddress();
            for (int j = 0; j < 4; j++)
                if ((ip[j] & mask[j]) != (ipAddr[j] & mask[j]))
                    return false;
            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("ip=");
        for (int i=0; i < 4; i++) {
            // Bytes are signed in Java, so & 0xff prints 255 instead of -1.
            buf.append(ip[i] & 0xff);
            if (i != 3) buf.append('.');
        }
        buf.append('|');
        for (int i=0; i < 4; i++) {
            buf.append(mask[i] & 0xff);
            if (i != 3) buf.append('.');
        }
        return buf.toString();
    }
}
