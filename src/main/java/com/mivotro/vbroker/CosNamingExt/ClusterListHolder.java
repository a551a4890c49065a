/*
 * Holds a Cluster sequence as an out or inout argument; _read replaces the whole array with
 * ClusterListHelper.read, and _write and _type defer to the same helper.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterListHolder implements org.omg.CORBA.portable.Streamable
{
	public Cluster[] value;

	public ClusterListHolder() {}

	public ClusterListHolder(Cluster[] initial) { value = initial; }

	public void _read(org.omg.CORBA.portable.InputStream in) { value = ClusterListHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out) { ClusterListHelper.write(out, value); }

	public org.omg.CORBA.TypeCode _type() { return ClusterListHelper.type(); }
}
