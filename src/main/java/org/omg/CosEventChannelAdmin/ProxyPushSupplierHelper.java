/*
 * Marshals ProxyPushSupplier references through CORBA streams and Any values; read and extract
 * both end in narrow. narrow returns an existing ProxyPushSupplier unchanged, and otherwise builds
 * a new _ProxyPushSupplierStub around the reference's delegate once _is_a confirms the repository
 * id. unchecked_narrow builds that stub without the check, and type creates the interface TypeCode
 * on first use and caches it in a volatile field.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "ProxyPushSupplier".
 */

public abstract class ProxyPushSupplierHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ProxyPushSupplierHelper.class)
			{
				// The inner null test under the class lock lets only the first racing thread build
				// the TypeCode.
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier:1.0", "ProxyPushSupplier");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosEventChannelAdmin.ProxyPushSupplier s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosEventChannelAdmin.ProxyPushSupplier extract(final org.omg.CORBA.Any any)
	{
		// A reference of another interface makes extract throw BAD_PARAM; null comes back as null.
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier:1.0";
	}
	public static ProxyPushSupplier read(final org.omg.CORBA.portable.InputStream in)
	{
		// The stream is given the stub class to build from, and narrow then types or rejects the
		// result.
		return narrow(in.read_Object(org.omg.CosEventChannelAdmin._ProxyPushSupplierStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosEventChannelAdmin.ProxyPushSupplier s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosEventChannelAdmin.ProxyPushSupplier narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosEventChannelAdmin.ProxyPushSupplier)
		{
			return (org.omg.CosEventChannelAdmin.ProxyPushSupplier)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier:1.0"))
		{
			org.omg.CosEventChannelAdmin._ProxyPushSupplierStub stub;
			stub = new org.omg.CosEventChannelAdmin._ProxyPushSupplierStub();
			// The stub shares obj's delegate, so invocations reach the same target; _is_a above
			// may have had to ask that target.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			// The reference is non-null but is neither an instance of the interface nor confirmed
			// by _is_a.
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.CosEventChannelAdmin.ProxyPushSupplier unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosEventChannelAdmin.ProxyPushSupplier)
		{
			return (org.omg.CosEventChannelAdmin.ProxyPushSupplier)obj;
		}
		else
		{
			// Skips _is_a, so any non-null reference is wrapped; a non-ObjectImpl argument fails
			// at the cast with ClassCastException.
			org.omg.CosEventChannelAdmin._ProxyPushSupplierStub stub;
			stub = new org.omg.CosEventChannelAdmin._ProxyPushSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
