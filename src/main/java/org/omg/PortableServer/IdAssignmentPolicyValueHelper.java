package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals IdAssignmentPolicyValue as its int value on the stream.
 */
public final class IdAssignmentPolicyValueHelper
{
	private static TypeCode _type = null;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static IdAssignmentPolicyValue read(InputStream paramInputStream)
	{
		// from_int decides what happens to an out-of-range int read from the stream.
		return IdAssignmentPolicyValue.from_int(paramInputStream.read_long());
	}

	public static void write(OutputStream paramOutputStream, IdAssignmentPolicyValue paramIdAssignmentPolicyValue)
	{
		// A null value is refused with BAD_PARAM before anything is written; the message text does
		// not describe this case.
		if (paramIdAssignmentPolicyValue == null) {
			throw new BAD_PARAM("Invalid array length");
		}

		paramOutputStream.write_long(paramIdAssignmentPolicyValue.value());
	}

	/**
	 * Writes to a scratch stream and reads it back into the Any together with the enum TypeCode.
	 */
	public static void insert(Any paramAny, IdAssignmentPolicyValue paramIdAssignmentPolicyValue)
	{
		OutputStream localOutputStream = paramAny.create_output_stream();
		write(localOutputStream, paramIdAssignmentPolicyValue);
		paramAny.read_value(localOutputStream.create_input_stream(), type());
	}

	public static IdAssignmentPolicyValue extract(Any paramAny)
	{
		return read(paramAny.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// The member order sets the ordinals: USER_ID is 0 and SYSTEM_ID is 1, which
					// must match value().
					String[] arrayOfString = new String[2];

					arrayOfString[0] = "USER_ID";
					arrayOfString[1] = "SYSTEM_ID";

					_type = _orb().create_enum_tc(id(), "IdAssignmentPolicyValue", arrayOfString);
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/IdAssignmentPolicyValue:1.0"; }

}
