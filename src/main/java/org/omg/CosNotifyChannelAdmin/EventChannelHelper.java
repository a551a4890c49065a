/*
 * Converts EventChannel object references to and from CORBA Any and stream form, and turns plain
 * CORBA.Object references into typed EventChannel references. type and id give the interface
 * TypeCode and repository id. read and extract both pass what they get through narrow, so a typed
 * result is either a direct cast or a fresh stub that shares the source object's delegate.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "EventChannel".
 */

public abstract class EventChannelHelper
{
	/**
	 * Cached TypeCode, built once by type(); it is volatile so the double-checked lock hands other
	 * threads a fully built value.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(EventChannelHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyChannelAdmin/EventChannel:1.0", "EventChannel");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.EventChannel s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.EventChannel extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/EventChannel:1.0";
	}
	public static EventChannel read(final org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object(org.omg.CosNotifyChannelAdmin._EventChannelStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyChannelAdmin.EventChannel s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.EventChannel narrow(final org.omg.CORBA.Object obj)
	{
		// A null reference narrows to null. A local instance is cast. A reference whose target
		// answers _is_a for this repository id gets a new stub. Anything else fails with
		// BAD_PARAM.
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.EventChannel)
		{
			return (org.omg.CosNotifyChannelAdmin.EventChannel)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyChannelAdmin/EventChannel:1.0"))
		{
			org.omg.CosNotifyChannelAdmin._EventChannelStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._EventChannelStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.CosNotifyChannelAdmin.EventChannel unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.EventChannel)
		{
			return (org.omg.CosNotifyChannelAdmin.EventChannel)obj;
		}
		else
		{
			org.omg.CosNotifyChannelAdmin._EventChannelStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._EventChannelStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
