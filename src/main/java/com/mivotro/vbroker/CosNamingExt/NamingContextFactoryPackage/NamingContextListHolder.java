/*
 * Holds a NamingContext array for out and inout parameters, reading, writing and typing it through
 * NamingContextListHelper; value stays null until it is set or read.
 */
package com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPackage;

public final class NamingContextListHolder implements org.omg.CORBA.portable.Streamable
{
	public org.omg.CosNaming.NamingContext[] value;

	public NamingContextListHolder() {}

	public NamingContextListHolder(org.omg.CosNaming.NamingContext[] initial) { value = initial; }

	public void _read(org.omg.CORBA.portable.InputStream in) { value = NamingContextListHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out) { NamingContextListHelper.write(out, value); }

	public org.omg.CORBA.TypeCode _type() { return NamingContextListHelper.type(); }
}
