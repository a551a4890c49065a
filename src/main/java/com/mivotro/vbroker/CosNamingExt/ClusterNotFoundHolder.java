/*
 * Lets a ClusterNotFound exception value be passed as an out or inout argument, with marshalling
 * in both directions and the TypeCode taken from ClusterNotFoundHelper.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterNotFoundHolder implements org.omg.CORBA.portable.Streamable
{
	public ClusterNotFound value;

	public ClusterNotFoundHolder() {}

	public ClusterNotFoundHolder(ClusterNotFound initial) { value = initial; }

	public void _read(org.omg.CORBA.portable.InputStream in) { value = ClusterNotFoundHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out) { ClusterNotFoundHelper.write(out, value); }

	public org.omg.CORBA.TypeCode _type() { return ClusterNotFoundHelper.type(); }
}
