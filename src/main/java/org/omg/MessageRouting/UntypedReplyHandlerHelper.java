/*
 * Static helpers for the UntypedReplyHandler object reference. They build its interface type code
 * once, move references in and out of Anys and streams, and convert plain CORBA objects to the
 * typed interface; extract and read both end in narrow.
 */
package org.omg.MessageRouting;


/**
 * Generated from IDL interface "UntypedReplyHandler".
 */

public abstract class UntypedReplyHandlerHelper
{
	/**
	 * volatile lets the double-checked lazy creation in type() publish the fully built type code
	 * to other threads.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(UntypedReplyHandlerHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/MessageRouting/UntypedReplyHandler:1.0", "UntypedReplyHandler");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.MessageRouting.UntypedReplyHandler s)
	{
			any.insert_Object(s);
	}
	public static org.omg.MessageRouting.UntypedReplyHandler extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/MessageRouting/UntypedReplyHandler:1.0";
	}
	public static UntypedReplyHandler read(final org.omg.CORBA.portable.InputStream in)
	{
		// The stub class tells the stream which proxy to build for the reference, and narrow then
		// checks or wraps the result.
		return narrow(in.read_Object(org.omg.MessageRouting._UntypedReplyHandlerStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.MessageRouting.UntypedReplyHandler s)
	{
		_out.write_Object(s);
	}
	public static org.omg.MessageRouting.UntypedReplyHandler narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.MessageRouting.UntypedReplyHandler)
		{
			return (org.omg.MessageRouting.UntypedReplyHandler)obj;
		}
		else if (obj._is_a("IDL:omg.org/MessageRouting/UntypedReplyHandler:1.0"))
		{
			org.omg.MessageRouting._UntypedReplyHandlerStub stub;
			stub = new org.omg.MessageRouting._UntypedReplyHandlerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.MessageRouting.UntypedReplyHandler unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.MessageRouting.UntypedReplyHandler)
		{
			return (org.omg.MessageRouting.UntypedReplyHandler)obj;
		}
		else
		{
			// There is no _is_a check here, so any non-null object becomes a stub without
			// contacting the target. The object must extend ObjectImpl for the delegate cast.
			org.omg.MessageRouting._UntypedReplyHandlerStub stub;
			stub = new org.omg.MessageRouting._UntypedReplyHandlerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
