/*
 * Holds a host name and a port as a struct, with value-based toString, equals and hashCode. The
 * no-argument constructor starts host_name as a non-null empty string.
 */
package org.omg.CSIIOP;

/**
 *	Generated from IDL definition of struct "TransportAddress"
 */

public final class TransportAddress
	implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;
	public TransportAddress()
	{
		host_name = "";
	} // ctor

	public TransportAddress (String _host_name, short _port)
	{
		host_name = _host_name;
		port = _port;
	} // ctor


	public String host_name;
	public short port;
	public String toString()
	{
		StringBuffer _sb = new StringBuffer("struct org.omg.CSIIOP.TransportAddress {");
		_sb.append("\n");
		_sb.append("java.lang.String host_name=");
		// A null host is printed as null, and any other host is printed in double quotes.
		_sb.append((host_name == null) ? "null" : '"' + host_name + '"');
		_sb.append(",\n");
		_sb.append("short port=");
		_sb.append(port);
		_sb.append("\n");
		_sb.append("}");
		return _sb.toString();
	}
	public boolean equals(Object other)
	{
		if (this == other) return true;
		if (other == null) return false;
		if (other instanceof TransportAddress) {
			TransportAddress _cmp = (TransportAddress)other;
			boolean _result = true;
			// Host names match if both are null, or if both are non-null and equal.
			_result = (host_name == _cmp.host_name) ||
			((host_name != null) && (_cmp.host_name != null) &&
			host_name.equals(_cmp.host_name));
			if (_result) _result = port ==  _cmp.port;
			return _result;
		}
		else
		{
			return false;
		}
	}
	public int hashCode()
	{
		int _hash = 1134959833;
		// A null host adds nothing to the hash, so the result is then 31 times the seed plus the
		// port.
		if (host_name != null)
		_hash = 31 * _hash + host_name.hashCode();
		_hash = 31 * _hash + port;
		return _hash;
	}

}
