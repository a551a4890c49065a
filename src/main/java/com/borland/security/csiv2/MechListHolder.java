/*
 * Streamable holder for a MechList array that hands _read, _write and _type to MechListHelper, so
 * it can carry the value through Any and out parameters.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MechListHolder
implements Streamable
{
	public CompoundSecMechValue[] value;

	public MechListHolder() {
}

	public MechListHolder(CompoundSecMechValue[] initial_value) {
		value = initial_value;
	}

	public void _read(InputStream in) {
	value = MechListHelper.read(in);
}

	public void _write(OutputStream out) {
	MechListHelper.write(out, value);
	}

	public TypeCode _type() {
		return MechListHelper.type();
	}

}
