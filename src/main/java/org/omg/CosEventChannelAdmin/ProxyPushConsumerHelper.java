/*
 * Marshals ProxyPushConsumer references through CORBA streams and Any values, sending every
 * incoming reference through narrow. narrow returns an existing ProxyPushConsumer instance
 * unchanged and otherwise wraps the reference's delegate in a new _ProxyPushConsumerStub after
 * _is_a confirms the repository id. unchecked_narrow wraps without confirming, and type builds the
 * interface TypeCode once under a class lock and caches it.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "ProxyPushConsumer".
 */

public abstract class ProxyPushConsumerHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ProxyPushConsumerHelper.class)
			{
				// Re-tested while holding the lock so two racing first calls cannot both create a
				// TypeCode.
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0", "ProxyPushConsumer");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosEventChannelAdmin.ProxyPushConsumer s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosEventChannelAdmin.ProxyPushConsumer extract(final org.omg.CORBA.Any any)
	{
		// extract_Object yields an untyped reference, which narrow types or rejects with
		// BAD_PARAM.
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0";
	}
	public static ProxyPushConsumer read(final org.omg.CORBA.portable.InputStream in)
	{
		// The stub class tells the stream which type to build; narrow still checks or wraps the
		// result.
		return narrow(in.read_Object(org.omg.CosEventChannelAdmin._ProxyPushConsumerStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosEventChannelAdmin.ProxyPushConsumer s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosEventChannelAdmin.ProxyPushConsumer narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosEventChannelAdmin.ProxyPushConsumer)
		{
			return (org.omg.CosEventChannelAdmin.ProxyPushConsumer)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0"))
		{
			org.omg.CosEventChannelAdmin._ProxyPushConsumerStub stub;
			stub = new org.omg.CosEventChannelAdmin._ProxyPushConsumerStub();
			// The stub takes over obj's delegate, so both reach the same target; the preceding
			// _is_a may have needed to ask that target.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			// Reached for a non-null reference that fails both the instanceof test and the _is_a
			// check.
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.CosEventChannelAdmin.ProxyPushConsumer unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosEventChannelAdmin.ProxyPushConsumer)
		{
			return (org.omg.CosEventChannelAdmin.ProxyPushConsumer)obj;
		}
		else
		{
			// No _is_a call: any non-null reference is wrapped, and one that is not an ObjectImpl
			// fails at the cast with ClassCastException.
			org.omg.CosEventChannelAdmin._ProxyPushConsumerStub stub;
			stub = new org.omg.CosEventChannelAdmin._ProxyPushConsumerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
