package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.orb.TcpConnectionInfo;

/**
*   This class is a data structure for storing network address information
*   specified in the security ACL workstation and server filter list.
*/
public class NetInfo {
    String name; // label, only shown in toString
    NetAddress address;
    int port;

    /**
    *   The parameter could be the client TcpConnectionInfo,
    *   or a NetInfo in the ACL rule entry which is to be matched.
    *   This method uses address and port for matching; the name of the NetInfo param
    *   is not considered in the matching.
    */
    public boolean equals(Object o) {
        if (o instanceof TcpConnectionInfo) {
            TcpConnectionInfo info = (TcpConnectionInfo) o;
            // A null address matches any host; the connection's host name is compared through
            // NetAddress.equals.
            if (address != null && !address.equals(info.getHostName()))
                return false;
            // Port 0 acts as a wildcard.
            if (port != 0 && port != info.getPortNumber())
                return false;
            return true;
        }
        else if (o instanceof NetInfo) {
            NetInfo n = (NetInfo) o;
            if (address != null && !address.equals(n.address))
                return false;
            if (port != 0 && port != n.port)
                return false;
            return true;
        }
        return false;
    }
    public String toString() {
        StringBuffer buf = new StringBuffer("[");
        buf.append(name);
        if (address != null) {
            buf.append(" ");
            buf.append(address);
        }
        if (port != 0) {
            buf.append(" port=").append(port);
        }
        buf.append("]");
        return buf.toString();
    }
}
