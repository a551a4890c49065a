/*
 * Carries an Empty exception value as an out or inout argument, with reading, writing and the
 * TypeCode all supplied by EmptyHelper.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class EmptyHolder implements org.omg.CORBA.portable.Streamable
{
	public Empty value;

	public EmptyHolder() {}

	public EmptyHolder(Empty initial) { value = initial; }

	public void _read(org.omg.CORBA.portable.InputStream in) { value = EmptyHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out) { EmptyHelper.write(out, value); }

	public org.omg.CORBA.TypeCode _type() { return EmptyHelper.type(); }
}
