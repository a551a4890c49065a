/*
 * Static helpers for SupplierAdmin object references. They build its TypeCode lazily, move
 * references into and out of Any values and streams, and narrow a generic CORBA object to the
 * typed interface. Both read and extract go through narrow. As a result, a reference that is not
 * already a SupplierAdmin comes back as a _SupplierAdminStub that shares the original delegate.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "SupplierAdmin".
 */

public abstract class SupplierAdminHelper
{
	/**
	 * Declared volatile so that the double-checked lock in type() publishes a fully built
	 * TypeCode. Once the field is set, later calls skip the lock.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(SupplierAdminHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0", "SupplierAdmin");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosEventChannelAdmin.SupplierAdmin s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosEventChannelAdmin.SupplierAdmin extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0";
	}
	public static SupplierAdmin read(final org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object(org.omg.CosEventChannelAdmin._SupplierAdminStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosEventChannelAdmin.SupplierAdmin s)
	{
		_out.write_Object(s);
	}
	/**
	 * A null reference returns null, and an existing SupplierAdmin is returned unchanged.
	 * Otherwise the object is asked through _is_a whether it supports the SupplierAdmin id. If it
	 * does, it is wrapped in a new stub that uses its delegate; if not, BAD_PARAM is thrown.
	 */
	public static org.omg.CosEventChannelAdmin.SupplierAdmin narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosEventChannelAdmin.SupplierAdmin)
		{
			return (org.omg.CosEventChannelAdmin.SupplierAdmin)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0"))
		{
			org.omg.CosEventChannelAdmin._SupplierAdminStub stub;
			stub = new org.omg.CosEventChannelAdmin._SupplierAdminStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	/**
	 * Works like narrow but skips the _is_a check: any non-null object that is not a SupplierAdmin
	 * is wrapped in a stub. The cast to ObjectImpl throws ClassCastException if the object is not
	 * one.
	 */
	public static org.omg.CosEventChannelAdmin.SupplierAdmin unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosEventChannelAdmin.SupplierAdmin)
		{
			return (org.omg.CosEventChannelAdmin.SupplierAdmin)obj;
		}
		else
		{
			org.omg.CosEventChannelAdmin._SupplierAdminStub stub;
			stub = new org.omg.CosEventChannelAdmin._SupplierAdminStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
