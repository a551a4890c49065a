/*
 * Converts generic CORBA object references to `TypedRecordIterator` references, reads and writes
 * them on streams and `Any` values, and caches the interface `TypeCode`. Narrowing returns null
 * for null and returns objects that already implement the interface unchanged. Any other reference
 * is wrapped in a new stub that shares its delegate. The checked path first asks the object
 * whether it supports the repository id.
 */
package org.omg.DsTypedEventLogAdmin;

public final class TypedRecordIteratorHelper
{

	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.DsTypedEventLogAdmin.TypedRecordIterator narrow(final org.omg.CORBA.Object obj)
	{
		return narrow(obj,false);
	}

	public static org.omg.DsTypedEventLogAdmin.TypedRecordIterator unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		return narrow(obj, true);
	}

	private static org.omg.DsTypedEventLogAdmin.TypedRecordIterator narrow(final org.omg.CORBA.Object obj, final boolean is_a)
	{
		// With `is_a` true the `_is_a` check is skipped, so an unchecked narrow wraps any non-null
		// reference. A checked narrow throws `BAD_PARAM` when the object denies the id.
		if (obj == null)
			return null;
		else if (obj instanceof org.omg.DsTypedEventLogAdmin.TypedRecordIterator)
			return (org.omg.DsTypedEventLogAdmin.TypedRecordIterator)obj;
		else if ( !is_a && !obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		else
		{
			// Assumes the reference extends `ObjectImpl`; any other reference fails the cast with
			// a `ClassCastException`.
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate();
			org.omg.DsTypedEventLogAdmin.TypedRecordIterator result = new org.omg.DsTypedEventLogAdmin._TypedRecordIteratorStub();
			((org.omg.CORBA.portable.ObjectImpl)result)._set_delegate(delegate);
			return result;
		}
	}

	/**
	 * These instance methods only forward to the static methods of the same purpose.
	 */
	public java.lang.Object read_Object(final org.omg.CORBA.portable.InputStream in)
	{
		return read(in);
	}

	public void write_Object(final org.omg.CORBA.portable.OutputStream out, final java.lang.Object obj)
	{
		if ( !(obj instanceof org.omg.DsTypedEventLogAdmin.TypedRecordIterator))
			throw new org.omg.CORBA.BAD_PARAM();
		write(out, (org.omg.DsTypedEventLogAdmin.TypedRecordIterator)obj);
	}

	public String get_id()
	{
		return id();
	}

	public org.omg.CORBA.TypeCode get_type()
	{
		return type();
	}

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static org.omg.DsTypedEventLogAdmin.TypedRecordIterator read(final org.omg.CORBA.portable.InputStream in)
	{
		// Uses the unchecked narrow, so reading a reference does not query the object's interface.
		return narrow(in.read_Object(org.omg.DsTypedEventLogAdmin._TypedRecordIteratorStub.class), true);
	}

	public static void write(final org.omg.CORBA.portable.OutputStream out, final org.omg.DsTypedEventLogAdmin.TypedRecordIterator obj)
	{
		// Only null or `ObjectImpl` references can be marshalled; local implementations without a
		// delegate are rejected with `BAD_PARAM`.
		if (obj == null || obj instanceof org.omg.CORBA.portable.ObjectImpl)
			out.write_Object(obj);
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}

	public static void insert(final org.omg.CORBA.Any any,final org.omg.DsTypedEventLogAdmin.TypedRecordIterator val)
	{
		any.insert_Object(val,type());
	}

	public static org.omg.DsTypedEventLogAdmin.TypedRecordIterator extract(final org.omg.CORBA.Any any)
	{
		// Unlike `read`, extraction uses the checked narrow.
		return narrow(any.extract_Object());
	}

	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			synchronized (org.omg.CORBA.TypeCode.class)
			{
				if (_type == null)
				{
					_type = _orb().create_interface_tc(id(),"TypedRecordIterator");
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/DsTypedEventLogAdmin/TypedRecordIterator:1.0";
	}

} // class TypedRecordIteratorHelper
