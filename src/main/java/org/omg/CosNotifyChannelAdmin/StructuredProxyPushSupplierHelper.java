/*
 * Converts StructuredProxyPushSupplier references to and from Any values, marshalling streams and
 * untyped CORBA objects. Values coming in through read or extract pass through narrow, which
 * either returns a matching local object or wraps the remote delegate in a
 * _StructuredProxyPushSupplierStub after _is_a confirms the interface. The TypeCode is made once
 * on demand and shared via the static _type.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "StructuredProxyPushSupplier".
 */

public abstract class StructuredProxyPushSupplierHelper
{
	/**
	 * volatile ensures threads skipping the lock in type() see a fully constructed TypeCode.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			// A second null check under the class lock prevents two threads from both creating the
			// TypeCode on first use.
			synchronized(StructuredProxyPushSupplierHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyChannelAdmin/StructuredProxyPushSupplier:1.0", "StructuredProxyPushSupplier");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier extract(final org.omg.CORBA.Any any)
	{
		// extract_Object returns an untyped reference; narrow types it, throwing BAD_PARAM if it
		// names another interface.
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/StructuredProxyPushSupplier:1.0";
	}
	public static StructuredProxyPushSupplier read(final org.omg.CORBA.portable.InputStream in)
	{
		// read_Object uses the stub class to build a proxy for a remote reference, then narrow
		// returns it typed.
		return narrow(in.read_Object(org.omg.CosNotifyChannelAdmin._StructuredProxyPushSupplierStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier s)
	{
		_out.write_Object(s);
	}
	/**
	 * Checks in order: null, a local instance of the interface, then the remote _is_a query; only
	 * the last costs a round trip.
	 */
	public static org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyChannelAdmin/StructuredProxyPushSupplier:1.0"))
		{
			org.omg.CosNotifyChannelAdmin._StructuredProxyPushSupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._StructuredProxyPushSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			// Failure is signalled with BAD_PARAM rather than null, since null already means a
			// null input.
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	/**
	 * Wraps any non-null reference that is not already this type, with no _is_a check at all.
	 */
	public static org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier)obj;
		}
		else
		{
			org.omg.CosNotifyChannelAdmin._StructuredProxyPushSupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._StructuredProxyPushSupplierStub();
			// obj must be an ObjectImpl; the stub then shares its delegate and so talks to the
			// same target.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
