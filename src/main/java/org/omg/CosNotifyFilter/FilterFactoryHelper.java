/*
 * Marshalling and narrowing support for FilterFactory references. type() builds an interface
 * TypeCode once and caches it. insert, extract, read and write carry the object reference in an
 * Any or a stream, and read and extract pass the result through narrow. narrow returns null for
 * null, returns an existing FilterFactory as is, and otherwise asks the object whether it is a
 * FilterFactory before wrapping its delegate in a _FilterFactoryStub. unchecked_narrow wraps
 * without that check.
 */
package org.omg.CosNotifyFilter;


/**
 * Generated from IDL interface "FilterFactory".
 */

public abstract class FilterFactoryHelper
{
	/**
	 * volatile, so the double-checked initialisation in type() never exposes a partly built
	 * TypeCode.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(FilterFactoryHelper.class)
			{
				// Second test under the class lock keeps two racing threads from both creating the
				// TypeCode.
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyFilter/FilterFactory:1.0", "FilterFactory");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyFilter.FilterFactory s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyFilter.FilterFactory extract(final org.omg.CORBA.Any any)
	{
		// The extracted reference is narrowed, so a non-FilterFactory object raises BAD_PARAM
		// here.
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyFilter/FilterFactory:1.0";
	}
	public static FilterFactory read(final org.omg.CORBA.portable.InputStream in)
	{
		// The stub class tells the stream which proxy type to build for the incoming reference
		// before narrowing.
		return narrow(in.read_Object(org.omg.CosNotifyFilter._FilterFactoryStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyFilter.FilterFactory s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosNotifyFilter.FilterFactory narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyFilter.FilterFactory)
		{
			return (org.omg.CosNotifyFilter.FilterFactory)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyFilter/FilterFactory:1.0"))
		{
			org.omg.CosNotifyFilter._FilterFactoryStub stub;
			stub = new org.omg.CosNotifyFilter._FilterFactoryStub();
			// The new stub shares the original reference's delegate, so both reach the same target
			// object.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			// The object reported that it is not a FilterFactory.
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.CosNotifyFilter.FilterFactory unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyFilter.FilterFactory)
		{
			return (org.omg.CosNotifyFilter.FilterFactory)obj;
		}
		else
		{
			// Without the _is_a check, no remote call is made and a wrong type shows up only when
			// an operation is invoked.
			org.omg.CosNotifyFilter._FilterFactoryStub stub;
			stub = new org.omg.CosNotifyFilter._FilterFactoryStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
