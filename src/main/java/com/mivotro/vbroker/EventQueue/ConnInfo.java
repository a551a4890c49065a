/*
 * Carries one connection's IP address string, port and connection ID as an IDL struct. Equality
 * and hashing compare all three values, and toString prints them in a struct-like layout.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.portable.IDLEntity;

public final class ConnInfo implements IDLEntity {
	private static final long serialVersionUID = 1L;
	
	public String ipaddress;
	public int port;
	public int connID;

	public ConnInfo() {
		// A default-built instance starts with an empty, non-null address. port and connID stay 0.
		ipaddress = "";
	}

	public ConnInfo(String ipaddress, int port, int connID) {
		this.ipaddress = ipaddress;
		this.port = port;
		this.connID = connID;
	}

    public String toString() {
        StringBuffer buf = new StringBuffer ("struct com.mivotro.vbroker.EventQueue.ConnInfo {");

        buf.append ("\n");
            buf.append ("java.lang.String ipaddress="); buf.append( ipaddress != null ? "\"" + ipaddress + "\"" : null); buf.append (",\n");
            buf.append ("int port="); buf.append (port); buf.append (",\n");
            buf.append ("int connID="); buf.append (connID);
        buf.append ("\n");
        buf.append ("}");

        return buf.toString();
    }

    public boolean equals (java.lang.Object v) {
        if (this == v)
            return true;

        if (v == null)
            return false;

        if (v instanceof ConnInfo) {
            ConnInfo that = (ConnInfo)v;
            // Two null addresses count as equal. A null address against a non-null one does not.
            boolean _ipaddress_equal = (this.ipaddress == that.ipaddress) || (this.ipaddress != null && that.ipaddress != null && this.ipaddress.equals((java.lang.Object)that.ipaddress));
            if (!_ipaddress_equal)
                return false;
            if (!(this.port == that.port))
                return false;
            if (!(this.connID == that.connID))
                return false;
            return true;
        } else
            return false;
    }

    public int hashCode() {
        int _result = 1407040299;
        // A null address adds no term, so the hash starts from the seed. This stays consistent
        // with equals, because equal objects have the same address, null or not.
        if (ipaddress != null)
            _result = (31 * _result) + this.ipaddress.hashCode();
        _result = (31 * _result) + this.port;
        _result = (31 * _result) + this.connID;

    return _result;
    }
}
