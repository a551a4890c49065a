/*
 * Marshalling and narrowing support for Filter object references, in the same shape as the other
 * interface helpers. type() lazily builds and caches an interface TypeCode. Any and stream
 * transfers go through insert, extract, read and write, and incoming references are narrowed.
 * narrow confirms the type with _is_a before wrapping the reference's delegate in a _FilterStub;
 * unchecked_narrow wraps without asking.
 */
package org.omg.CosNotifyFilter;


/**
 * Generated from IDL interface "Filter".
 */

public abstract class FilterHelper
{
	/**
	 * Cached Filter TypeCode, volatile for the double-checked locking in type().
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(FilterHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyFilter/Filter:1.0", "Filter");
				}
			}
		}
		return _type;
	}

	/**
	 * Stores the reference itself in the Any, with no copy of the filter's state.
	 */
	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyFilter.Filter s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyFilter.Filter extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyFilter/Filter:1.0";
	}
	public static Filter read(final org.omg.CORBA.portable.InputStream in)
	{
		// Reads a reference that should become a _FilterStub, then narrows it so the result is
		// typed as Filter.
		return narrow(in.read_Object(org.omg.CosNotifyFilter._FilterStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyFilter.Filter s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosNotifyFilter.Filter narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyFilter.Filter)
		{
			return (org.omg.CosNotifyFilter.Filter)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyFilter/Filter:1.0"))
		{
			org.omg.CosNotifyFilter._FilterStub stub;
			stub = new org.omg.CosNotifyFilter._FilterStub();
			// Only the delegate is copied, so the stub and the original point at the same remote
			// filter.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			// BAD_PARAM signals that the object is not a Filter.
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.CosNotifyFilter.Filter unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyFilter.Filter)
		{
			return (org.omg.CosNotifyFilter.Filter)obj;
		}
		else
		{
			// The type is assumed, not checked; a null argument is the only case that returns
			// null.
			org.omg.CosNotifyFilter._FilterStub stub;
			stub = new org.omg.CosNotifyFilter._FilterStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
