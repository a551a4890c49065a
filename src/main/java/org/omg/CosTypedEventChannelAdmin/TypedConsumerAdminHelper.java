/*
 * Converts generic CORBA object references to and from the typed TypedConsumerAdmin interface.
 * `narrow` returns a local instance as it is. For any other object it asks `_is_a` and builds a
 * `_TypedConsumerAdminStub` that shares the original delegate. `unchecked_narrow` builds the stub
 * without asking. `read`, `write`, `insert` and `extract` move references through streams and
 * Anys, and `read` and `extract` pass through `narrow`.
 */
package org.omg.CosTypedEventChannelAdmin;


/**
 * Generated from IDL interface "TypedConsumerAdmin".
 */

public abstract class TypedConsumerAdminHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(TypedConsumerAdminHelper.class)
			{
				if (_type == null)
				{
					// Creates the interface TypeCode once, using the same double-checked locking
					// on the volatile field as the exception helpers.
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosTypedEventChannelAdmin/TypedConsumerAdmin:1.0", "TypedConsumerAdmin");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin extract(final org.omg.CORBA.Any any)
	{
		// Fails with BAD_PARAM, through `narrow`, when the Any holds an object that is not a
		// TypedConsumerAdmin.
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosTypedEventChannelAdmin/TypedConsumerAdmin:1.0";
	}
	public static TypedConsumerAdmin read(final org.omg.CORBA.portable.InputStream in)
	{
		// Reads the reference with the stub class as a hint, then narrows it to the typed
		// interface.
		return narrow(in.read_Object(org.omg.CosTypedEventChannelAdmin._TypedConsumerAdminStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin narrow(final org.omg.CORBA.Object obj)
	{
		// A null reference narrows to null rather than failing.
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin)
		{
			return (org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosTypedEventChannelAdmin/TypedConsumerAdmin:1.0"))
		{
			// The object passed `_is_a`, so a new stub shares its delegate and calls go to the
			// same target. The object must be an ObjectImpl, or the cast fails.
			org.omg.CosTypedEventChannelAdmin._TypedConsumerAdminStub stub;
			stub = new org.omg.CosTypedEventChannelAdmin._TypedConsumerAdminStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			// The object does not support the TypedConsumerAdmin repository id.
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	/**
	 * Builds a stub without `_is_a`, so a wrong type only shows up when an operation is later
	 * called on it.
	 */
	public static org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin)
		{
			return (org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin)obj;
		}
		else
		{
			org.omg.CosTypedEventChannelAdmin._TypedConsumerAdminStub stub;
			stub = new org.omg.CosTypedEventChannelAdmin._TypedConsumerAdminStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
