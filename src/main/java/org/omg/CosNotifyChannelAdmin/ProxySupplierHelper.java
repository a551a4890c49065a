/*
 * Converts ProxySupplier references to and from Any values, streams and plain CORBA objects. read
 * and extract both pass their result through narrow, which either keeps a matching local object or
 * wraps the remote reference's delegate in a _ProxySupplierStub. One TypeCode, created lazily
 * under a class lock, is shared by every caller of type().
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "ProxySupplier".
 */

public abstract class ProxySupplierHelper
{
	/**
	 * volatile, so the unlocked first check in type() never sees a half-built TypeCode.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ProxySupplierHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyChannelAdmin/ProxySupplier:1.0", "ProxySupplier");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.ProxySupplier s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.ProxySupplier extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/ProxySupplier:1.0";
	}
	public static ProxySupplier read(final org.omg.CORBA.portable.InputStream in)
	{
		// The stub class tells read_Object what kind of proxy to build; narrow then returns that
		// object typed as ProxySupplier, or wraps it in a stub if it is not one already.
		return narrow(in.read_Object(org.omg.CosNotifyChannelAdmin._ProxySupplierStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyChannelAdmin.ProxySupplier s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.ProxySupplier narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.ProxySupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.ProxySupplier)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyChannelAdmin/ProxySupplier:1.0"))
		{
			org.omg.CosNotifyChannelAdmin._ProxySupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._ProxySupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			// A false _is_a answer ends here with BAD_PARAM rather than null, so callers can tell
			// a failed narrow from a null input.
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	/**
	 * Skips the _is_a round trip and wraps any non-null reference in a stub without checking its
	 * type; obj must be an ObjectImpl or the cast throws ClassCastException.
	 */
	public static org.omg.CosNotifyChannelAdmin.ProxySupplier unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.ProxySupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.ProxySupplier)obj;
		}
		else
		{
			org.omg.CosNotifyChannelAdmin._ProxySupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._ProxySupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
