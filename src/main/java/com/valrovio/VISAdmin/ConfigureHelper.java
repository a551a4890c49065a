/*
 * Narrows generic CORBA references to Configure and marshals them. A reference that is not yet a
 * Configure gets a new _ConfigureStub sharing its delegate. Binding resolves through the vendor
 * ORB and then narrows unchecked. Stream and Any conversions use read, write, insert and extract,
 * and the interface TypeCode is built once on first request.
 */
package com.valrovio.VISAdmin;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ConfigureHelper
{
	public static Configure narrow(org.omg.CORBA.Object param)
	{
		return ConfigureHelper.narrow(param, false);
	}

	public static Configure unchecked_narrow(org.omg.CORBA.Object param)
	{
		return ConfigureHelper.narrow(param, true);
	}

	/**
	 * Order matters: null and existing Configure instances return before the remote check. Checked
	 * mode throws BAD_PARAM when `_is_a` reports another type. Anything else is cast to ObjectImpl
	 * so its delegate can be handed to the stub.
	 */
	private static Configure narrow(org.omg.CORBA.Object param, boolean unchecked)
	{
		if (param == null) {
			return null;
		} else if (param instanceof Configure) {
			return (Configure) param;
		} else {
			if (!unchecked && !param._is_a(id())) {
				throw new BAD_PARAM();
			}
		}

		ObjectImpl obj = (ObjectImpl) param;
		_ConfigureStub stub = new _ConfigureStub();
		stub._set_delegate(obj._get_delegate());
		return (Configure) stub;
	}

	/**
	 * Passes nulls for name, host and options and leaves their handling to the vendor ORB.
	 */
	public static Configure bind(ORB orb)
	{
		return ConfigureHelper.bind(orb,
			(String) null,
			(String) null,
			(BindOptions) null);
	}

	public static Configure bind(ORB orb, String name)
	{
		return ConfigureHelper.bind(orb, name, (String) null, (BindOptions) null);
	}

	/**
	 * Needs the vendor ORB subclass, which provides bind; any other ORB gets BAD_PARAM.
	 */
	public static Configure bind(ORB orb, String name, String host, BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		return ConfigureHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(),
			name,
			host,
			options), true);
	}

	public static Configure bind(ORB orb, String name, byte key[])
	{
		return ConfigureHelper.bind(orb, name, key, (String) null, (BindOptions) null);
	}

	/**
	 * Key-based lookup; the repository id is not sent, and the result is still narrowed unchecked.
	 */
	public static Configure bind(ORB orb, String name, byte key[], String host, BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		return ConfigureHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(name,
			key,
			host,
			options), true);
	}

	public Object read_Object(InputStream in)
	{
		return ConfigureHelper.read(in);
	}

	public void write_Object(OutputStream out, Object obj)
	{
		if ((obj instanceof Configure))
			ConfigureHelper.write(out, (Configure) obj);
		else
			throw new BAD_PARAM();
	}

	public String get_id()
	{
		return id();
	}

	public TypeCode get_type()
	{
		return type();
	}

	private static ORB _orb()
	{
		return ORB.init();
	}

	/**
	 * Reads the reference as a _ConfigureStub class and narrows it without a remote round trip.
	 */
	public static Configure read(InputStream in)
	{
		return ConfigureHelper.narrow(in.read_Object(_ConfigureStub.class), true);
	}

	/**
	 * Rejects a non-null object that is not an ObjectImpl; null is forwarded to write_Object.
	 */
	public static void write(OutputStream _out, Configure obj)
	{
		if (obj != null && !(obj instanceof ObjectImpl))
			throw new BAD_PARAM();
		else
			_out.write_Object(obj);
	}

	public static void insert(Any _a, Configure obj)
	{
		_a.insert_Object(obj, type());
	}

	/**
	 * Checked narrow, so an Any holding another interface type throws BAD_PARAM.
	 */
	public static Configure extract(Any _a)
	{
		return ConfigureHelper.narrow(_a.extract_Object());
	}

	/**
	 * The first call creates the TypeCode under the TypeCode.class lock; later calls return the
	 * cached field without locking.
	 */
	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
					_type = _orb().create_interface_tc(id(), "Configure");
			}
		return _type;
	}

	/**
	 * Repository id used by both `_is_a` checks and the TypeCode.
	 */
	public static String id()
	{
		return "IDL:valrovio.com/VISAdmin/Configure:1.0";
	}

	private static TypeCode _type;
}
