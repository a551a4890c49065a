/*
 * Holder for an Accessor out or inout parameter. _read and _write delegate to AccessorHelper, so a
 * null value goes to the stream unchanged.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AccessorHolder
	implements Streamable
{
	public AccessorHolder()
	{
	}

	public AccessorHolder(Accessor value)
	{
		this.value = value;
	}

	public void _read(InputStream in)
	{
		value = AccessorHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		AccessorHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return AccessorHelper.type();
	}

	public Accessor value;
}
