/*
 * Holder for an Audit out or inout parameter, marshalled by AuditHelper; the value may be null.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AuditHolder
	implements Streamable
{
	public AuditHolder()
	{
	}

	public AuditHolder(Audit value)
	{
		this.value = value;
	}

	public void _read(InputStream in)
	{
		value = AuditHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		AuditHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return AuditHelper.type();
	}

	public Audit value;
}
