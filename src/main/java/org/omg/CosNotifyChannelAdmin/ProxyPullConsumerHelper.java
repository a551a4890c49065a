/*
 * Moves ProxyPullConsumer object references through Any values and CORBA streams, and converts
 * untyped references into the typed interface. insert and write pass the reference as a plain
 * object. extract and read get a CORBA.Object back and hand it to narrow, which either casts it or
 * wraps its delegate in a new _ProxyPullConsumerStub.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "ProxyPullConsumer".
 */

public abstract class ProxyPullConsumerHelper
{
	/**
	 * Built lazily under the class lock and kept volatile, so concurrent callers of type all see
	 * one fully constructed TypeCode.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ProxyPullConsumerHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyChannelAdmin/ProxyPullConsumer:1.0", "ProxyPullConsumer");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.ProxyPullConsumer s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.ProxyPullConsumer extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/ProxyPullConsumer:1.0";
	}
	public static ProxyPullConsumer read(final org.omg.CORBA.portable.InputStream in)
	{
		// Passing the stub class lets the stream build a stub of that type for the incoming
		// reference before narrow checks it.
		return narrow(in.read_Object(org.omg.CosNotifyChannelAdmin._ProxyPullConsumerStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyChannelAdmin.ProxyPullConsumer s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.ProxyPullConsumer narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.ProxyPullConsumer)
		{
			return (org.omg.CosNotifyChannelAdmin.ProxyPullConsumer)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyChannelAdmin/ProxyPullConsumer:1.0"))
		{
			org.omg.CosNotifyChannelAdmin._ProxyPullConsumerStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._ProxyPullConsumerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	/**
	 * Unlike narrow, this makes no _is_a check, so there is no remote type query and any non-null
	 * reference not already of this type is wrapped.
	 */
	public static org.omg.CosNotifyChannelAdmin.ProxyPullConsumer unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.ProxyPullConsumer)
		{
			return (org.omg.CosNotifyChannelAdmin.ProxyPullConsumer)obj;
		}
		else
		{
			org.omg.CosNotifyChannelAdmin._ProxyPullConsumerStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._ProxyPullConsumerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
