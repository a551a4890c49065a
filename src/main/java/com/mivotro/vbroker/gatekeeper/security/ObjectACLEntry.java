/*
 * Holds the filters of one object-access rule and tests a request against each; a null filter
 * field matches everything. The inherited flag decides grant or deny once ACImpl finds all filters
 * matching. toString renders the entry with its filters in the form the debug log shows.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
*   This class defines an ACL entry to be used for object-access control checking.
*/

public class ObjectACLEntry extends ACLEntry {

    /**
     * ServiceContext values that a request must all carry; null means there is no context filter.
     */
    Vector contexts;
    Signer signer;
    NetInfo client, server;
    ObjInfo object;

    boolean matchSigner(String sig) {
        return signer != null ? signer.equals(sig) : true;
    }
    boolean matchClient(TcpConnectionInfo ci) {

        return client != null ? client.equals(ci) : true;
    }
    boolean matchObject(org.omg.CORBA.Object o) {
        return object != null ? object.equals(o) : true;
    }
    boolean matchServer(org.omg.CORBA.Object o) {
        // Server matching is not implemented: an entry with a server never matches
        if (server != null) {
            ORB orb = (ORB) ORB.init();
            ((com.mivotro.vbroker.CORBA.Object) o)._ior();
            return false;
        }
        else return true;
    }

    boolean matchContext(ServiceContext[] sc) {
        // Each listed context must appear somewhere in the request with the same id and
        // byte-for-byte equal data, in any order. A request carrying context ids 1 and 5 satisfies
        // a rule that lists only id 5.
        if (contexts != null) {
            // Rejects when the request carries fewer contexts than the rule lists.
            if (sc == null || sc.length < contexts.size()) return false;
            for (Enumeration e = contexts.elements(); e.hasMoreElements();) {
                ServiceContext c = (ServiceContext) e.nextElement();
                boolean match = false;
                for (int i = 0; i < sc.length; i++) {
                    if (c.context_id == sc[i].context_id &&
                        java.util.Arrays.equals(c.context_data, sc[i].context_data)) {
                        match = true;
                        break;
                    }
                }
                if (!match) return false;
            }
            return true;
        }
        return true;
    }
    public String toString() {
        StringBuffer buf = new StringBuffer(super.toString());
        buf.append(" [");
        attrToString(buf);
        buf.append("]");
        return buf.toString();
    }
    protected void attrToString(StringBuffer buf) {
        // Filters are printed in a fixed order, each preceded by two spaces, and absent ones are
        // left out.
        if (signer != null) buf.append("  ").append(signer);
        if (client != null) buf.append("  ").append(client);
        if (server != null) buf.append("  ").append(server);
        if (object != null) buf.append("  ").append(object);
        if (contexts != null) {
            for (Enumeration e = contexts.elements(); e.hasMoreElements();) {
                ServiceContext c = (ServiceContext) e.nextElement();
                buf.append("  [context id=").append(c.context_id);
                if (c.context_data != null) {
                    buf.append(", data=");
                    for (int i = 0; i < c.context_data.length; i++) {
                        // Each data byte becomes two uppercase hex digits, padded with a leading
                        // zero, so bytes 1 and 255 print as 01FF.
                        String hex = Integer.toHexString(c.context_data[i] & 0xff).toUpperCase();
                        if (hex.length() < 2) buf.append('0');
                        buf.append(hex);
                    }
                }
                buf.append("]");
            }
        }
    }
}
