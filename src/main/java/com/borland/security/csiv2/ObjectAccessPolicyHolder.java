/*
 * Streamable holder for an ObjectAccessPolicy that hands _read, _write and _type to
 * ObjectAccessPolicyHelper, so the abstract interface value can travel in Any and out parameters.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObjectAccessPolicyHolder
implements Streamable
{
	public ObjectAccessPolicy value;

	public ObjectAccessPolicyHolder() {
}

	public ObjectAccessPolicyHolder(ObjectAccessPolicy initial_value) {
	value = initial_value;
}

	public void _read(InputStream in) {
	value = ObjectAccessPolicyHelper.read(in);
	}

	public void _write(OutputStream out) {
	ObjectAccessPolicyHelper.write(out, value);
	}

	public TypeCode _type() {
		return ObjectAccessPolicyHelper.type();
	}

}
