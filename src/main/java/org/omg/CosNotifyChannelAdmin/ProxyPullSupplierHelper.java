/*
 * Moves ProxyPullSupplier references into and out of Any values and CORBA streams, and turns plain
 * CORBA.Object references into this interface. The write side passes the reference as a plain
 * object. The read side returns what it gets through narrow, which reuses a local instance or
 * builds a _ProxyPullSupplierStub over the same delegate.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "ProxyPullSupplier".
 */

public abstract class ProxyPullSupplierHelper
{
	/**
	 * Volatile TypeCode cache filled once by type(); the synchronized recheck keeps two threads
	 * from both building it.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ProxyPullSupplierHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyChannelAdmin/ProxyPullSupplier:1.0", "ProxyPullSupplier");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.ProxyPullSupplier s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.ProxyPullSupplier extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/ProxyPullSupplier:1.0";
	}
	public static ProxyPullSupplier read(final org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object(org.omg.CosNotifyChannelAdmin._ProxyPullSupplierStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyChannelAdmin.ProxyPullSupplier s)
	{
		_out.write_Object(s);
	}
	/**
	 * Order matters here: the cheap local instanceof test runs before _is_a, which may ask the
	 * remote object. A null stays null, and a reference that fails both tests raises BAD_PARAM.
	 */
	public static org.omg.CosNotifyChannelAdmin.ProxyPullSupplier narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.ProxyPullSupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.ProxyPullSupplier)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyChannelAdmin/ProxyPullSupplier:1.0"))
		{
			org.omg.CosNotifyChannelAdmin._ProxyPullSupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._ProxyPullSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.CosNotifyChannelAdmin.ProxyPullSupplier unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.ProxyPullSupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.ProxyPullSupplier)obj;
		}
		else
		{
			// Skips the _is_a query, so a reference to an object of another type is wrapped
			// anyway, and calls on the stub go to that object.
			org.omg.CosNotifyChannelAdmin._ProxyPullSupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._ProxyPullSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
