package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals LifespanPolicyValue as its int value.
 */
public final class LifespanPolicyValueHelper
{
	private static TypeCode _type = null;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static LifespanPolicyValue read(InputStream paramInputStream)
	{
		// from_int decides what happens to an out-of-range int read from the stream.
		return LifespanPolicyValue.from_int(paramInputStream.read_long());
	}

	public static void write(OutputStream paramOutputStream, LifespanPolicyValue paramLifespanPolicyValue)
	{
		// A null value is refused with BAD_PARAM before writing.
		if (paramLifespanPolicyValue == null) {
			throw new BAD_PARAM("Invalid array length");
		}

		paramOutputStream.write_long(paramLifespanPolicyValue.value());
	}

	/**
	 * Round-trips through a scratch stream so the Any carries the enum TypeCode.
	 */
	public static void insert(Any paramAny, LifespanPolicyValue paramLifespanPolicyValue)
	{
		OutputStream localOutputStream = paramAny.create_output_stream();
		write(localOutputStream, paramLifespanPolicyValue);
		paramAny.read_value(localOutputStream.create_input_stream(), type());
	}

	public static LifespanPolicyValue extract(Any paramAny)
	{
		return read(paramAny.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// TRANSIENT is ordinal 0 and PERSISTENT is 1; reordering would change the wire
					// values.
					String[] arrayOfString = new String[2];

					arrayOfString[0] = "TRANSIENT";
					arrayOfString[1] = "PERSISTENT";

					_type = _orb().create_enum_tc(id(), "LifespanPolicyValue", arrayOfString);
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/LifespanPolicyValue:1.0"; }

}
