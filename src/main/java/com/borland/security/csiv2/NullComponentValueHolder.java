/*
 * Streamable holder for a NullComponentValue that hands _read, _write and _type to
 * NullComponentValueHelper, so the value can travel in Any and out parameters.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NullComponentValueHolder
implements Streamable
{
	public NullComponentValue value;

	public NullComponentValueHolder() {
}

	public NullComponentValueHolder(NullComponentValue initial_value) {
		value = initial_value;
	}

	public void _read(InputStream in) {
	value = NullComponentValueHelper.read(in);
}

	public void _write(OutputStream out) {
	NullComponentValueHelper.write(out, value);
}

	public TypeCode _type() {
		return NullComponentValueHelper.type();
	}

}
