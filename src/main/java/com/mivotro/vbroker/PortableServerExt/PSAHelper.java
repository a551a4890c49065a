/*
 * Helper for the package's local PSA interface. narrow accepts only objects that are already PSA
 * instances. insert and extract pass the reference through an Any tagged with a local-interface
 * TypeCode. Both static and instance stream read and write methods throw MARSHAL with minor code 4
 * and COMPLETED_NO, because local objects can't be marshaled. type() builds its TypeCode once,
 * through the broker's own ORB class.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class PSAHelper
{
	private static org.omg.CORBA.TypeCode _type;

	/**
	 * A null reference returns null and a PSA instance is simply cast. Any other object throws
	 * BAD_PARAM without a remote type check.
	 */
	public static com.mivotro.vbroker.PortableServerExt.PSA narrow(org.omg.CORBA.Object obj) {
		if (obj == null) {
				return null;
		} else if (obj instanceof com.mivotro.vbroker.PortableServerExt.PSA) {
			return (com.mivotro.vbroker.PortableServerExt.PSA)obj;
		} else {
				throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	// Local objects cannot be marshaled
	public Object read_Object(org.omg.CORBA.portable.InputStream _in)
	{
		throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	public void write_Object(org.omg.CORBA.portable.OutputStream _out, Object _v)
	{
		throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	/**
	 * These instance methods forward to the static id() and type(), so either form yields the same
	 * values.
	 */
	public String get_id()
	{
		return com.mivotro.vbroker.PortableServerExt.PSAHelper.id();
	}
	public org.omg.CORBA.TypeCode get_type()
	{
		return com.mivotro.vbroker.PortableServerExt.PSAHelper.type();
	}

	private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

	public static com.mivotro.vbroker.PortableServerExt.PSA read(org.omg.CORBA.portable.InputStream _in)
	{
		throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, com.mivotro.vbroker.PortableServerExt.PSA _s)
	{
		throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.PortableServerExt.PSA _s)
	{
		_a.insert_Object(_s,com.mivotro.vbroker.PortableServerExt.PSAHelper.type());
	}

	public static com.mivotro.vbroker.PortableServerExt.PSA extract(org.omg.CORBA.Any _a)
	{
		// narrow raises BAD_PARAM when the extracted object is not a PSA.
		return com.mivotro.vbroker.PortableServerExt.PSAHelper.narrow(_a.extract_Object());
	}

	public static org.omg.CORBA.TypeCode type()
	{
		// The TypeCode is created lazily, once, under a lock on the TypeCode class.
		if (_type == null)
		{
			synchronized (org.omg.CORBA.TypeCode.class)
			{
				if (_type == null)
				{
					// This depends on ORB.init() returning the broker's ORB subclass; otherwise
					// the cast throws ClassCastException.
					_type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(com.mivotro.vbroker.PortableServerExt.PSAHelper.id(), "");
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:mivotro.com/PortableServerExt/PSA:1.0";
	}
}
