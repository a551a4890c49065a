/*
 * Moves ProxyPushSupplier references between Java and CORBA's generic carriers: Any values,
 * marshalling streams and untyped object references. read and extract both end in narrow, so a
 * value taken from either comes back as the typed interface or as null. The interface TypeCode is
 * built at most once and kept in the shared static _type.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "ProxyPushSupplier".
 */

public abstract class ProxyPushSupplierHelper
{
	/**
	 * volatile, so a thread that sees a non-null _type in the unlocked check also sees a fully
	 * built TypeCode.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			// The second null check under the lock stops two racing first callers from each
			// building a TypeCode.
			synchronized(ProxyPushSupplierHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyChannelAdmin/ProxyPushSupplier:1.0", "ProxyPushSupplier");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.ProxyPushSupplier s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.ProxyPushSupplier extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/ProxyPushSupplier:1.0";
	}
	public static ProxyPushSupplier read(final org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object(org.omg.CosNotifyChannelAdmin._ProxyPushSupplierStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyChannelAdmin.ProxyPushSupplier s)
	{
		_out.write_Object(s);
	}
	/**
	 * A local object that already has the right Java type is returned as is. Otherwise the remote
	 * _is_a query decides, and on a match a new stub shares obj's delegate, so both refer to the
	 * same target.
	 */
	public static org.omg.CosNotifyChannelAdmin.ProxyPushSupplier narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.ProxyPushSupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.ProxyPushSupplier)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyChannelAdmin/ProxyPushSupplier:1.0"))
		{
			org.omg.CosNotifyChannelAdmin._ProxyPushSupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._ProxyPushSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.CosNotifyChannelAdmin.ProxyPushSupplier unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.ProxyPushSupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.ProxyPushSupplier)obj;
		}
		else
		{
			org.omg.CosNotifyChannelAdmin._ProxyPushSupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._ProxyPushSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
