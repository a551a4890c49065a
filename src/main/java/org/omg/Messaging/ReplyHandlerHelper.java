/*
 * Static helpers for the ReplyHandler reference: a lazily built interface type code, transfer
 * through Anys and streams, and narrowing. Because UntypedReplyHandler extends ReplyHandler,
 * narrow returns such an object unchanged through the instanceof branch.
 */
package org.omg.Messaging;


/**
 * Generated from IDL interface "ReplyHandler".
 */

public abstract class ReplyHandlerHelper
{
	/**
	 * volatile lets the double-checked creation in type() publish the fully built type code to
	 * other threads.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ReplyHandlerHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/Messaging/ReplyHandler:1.0", "ReplyHandler");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.Messaging.ReplyHandler s)
	{
			any.insert_Object(s);
	}
	public static org.omg.Messaging.ReplyHandler extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/Messaging/ReplyHandler:1.0";
	}
	public static ReplyHandler read(final org.omg.CORBA.portable.InputStream in)
	{
		// Reads the reference with _ReplyHandlerStub as the proxy class, then narrows it.
		return narrow(in.read_Object(org.omg.Messaging._ReplyHandlerStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.Messaging.ReplyHandler s)
	{
		_out.write_Object(s);
	}
	public static org.omg.Messaging.ReplyHandler narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.Messaging.ReplyHandler)
		{
			return (org.omg.Messaging.ReplyHandler)obj;
		}
		else if (obj._is_a("IDL:omg.org/Messaging/ReplyHandler:1.0"))
		{
			org.omg.Messaging._ReplyHandlerStub stub;
			stub = new org.omg.Messaging._ReplyHandlerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.Messaging.ReplyHandler unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.Messaging.ReplyHandler)
		{
			return (org.omg.Messaging.ReplyHandler)obj;
		}
		else
		{
			// This path is unchecked: any non-null object is wrapped without asking the target,
			// and it must extend ObjectImpl for the delegate cast.
			org.omg.Messaging._ReplyHandlerStub stub;
			stub = new org.omg.Messaging._ReplyHandlerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
