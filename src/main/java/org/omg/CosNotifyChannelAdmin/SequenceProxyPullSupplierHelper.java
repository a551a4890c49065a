/*
 * Handles SequenceProxyPullSupplier references in their CORBA forms: packed into an Any, written
 * to or read from a stream, or narrowed from a plain object. read and extract both depend on
 * narrow, which either returns a matching local object or wraps the remote delegate in a
 * _SequenceProxyPullSupplierStub once _is_a confirms the type. A lazily created TypeCode is shared
 * through the static _type.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "SequenceProxyPullSupplier".
 */

public abstract class SequenceProxyPullSupplierHelper
{
	/**
	 * volatile pairs with the lock in type() so readers never see a partly built TypeCode.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(SequenceProxyPullSupplierHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyChannelAdmin/SequenceProxyPullSupplier:1.0", "SequenceProxyPullSupplier");
				}
			}
		}
		// After the first successful call, this always returns the same TypeCode instance.
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier extract(final org.omg.CORBA.Any any)
	{
		// An Any holding some other interface's reference makes narrow throw BAD_PARAM here.
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/SequenceProxyPullSupplier:1.0";
	}
	public static SequenceProxyPullSupplier read(final org.omg.CORBA.portable.InputStream in)
	{
		// read_Object is given the stub class so it knows what proxy to create for a remote
		// reference; narrow then types the result.
		return narrow(in.read_Object(org.omg.CosNotifyChannelAdmin._SequenceProxyPullSupplierStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier s)
	{
		_out.write_Object(s);
	}
	/**
	 * The instanceof test avoids a remote call for objects that already implement the interface;
	 * only the remaining ones are asked _is_a.
	 */
	public static org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyChannelAdmin/SequenceProxyPullSupplier:1.0"))
		{
			org.omg.CosNotifyChannelAdmin._SequenceProxyPullSupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._SequenceProxyPullSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	/**
	 * No _is_a call is made here, so any non-null reference is wrapped whatever its real
	 * interface.
	 */
	public static org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier)
		{
			return (org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier)obj;
		}
		else
		{
			org.omg.CosNotifyChannelAdmin._SequenceProxyPullSupplierStub stub;
			stub = new org.omg.CosNotifyChannelAdmin._SequenceProxyPullSupplierStub();
			// Sharing the delegate makes the stub and obj refer to the same remote target; a
			// non-ObjectImpl obj throws ClassCastException.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
