/*
 * Converts generic CORBA references into Accessor references and moves them over the wire.
 * Narrowing wraps an existing delegate in a new _AccessorStub. Binding resolves a reference
 * through the vendor ORB and narrows it without a remote type check. Stream and Any marshalling go
 * through read, write, insert and extract. The interface TypeCode is built once and then cached.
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

public final class AccessorHelper
{
	public static Accessor narrow(org.omg.CORBA.Object param)
	{
		return AccessorHelper.narrow(param, false);
	}

	public static Accessor unchecked_narrow(org.omg.CORBA.Object param)
	{
		return AccessorHelper.narrow(param, true);
	}

	/**
	 * Null gives null, and an object that already implements Accessor is returned unchanged. A
	 * checked narrow asks the remote object `_is_a(id())` and throws BAD_PARAM on a mismatch. An
	 * unchecked narrow skips that call. Either path ends by sharing the incoming object's delegate
	 * with a fresh stub.
	 */
	private static Accessor narrow(org.omg.CORBA.Object param, boolean unchecked)
	{
		if (param == null) {
			return null;
		} else if (param instanceof Accessor) {
			return (Accessor) param;
		} else {
			if (!unchecked && !param._is_a(id())) {
				throw new BAD_PARAM();
			}
		}

		ObjectImpl obj = (ObjectImpl) param;
		_AccessorStub stub = new _AccessorStub();
		stub._set_delegate(obj._get_delegate());
		return (Accessor) stub;
	}

	public static Accessor bind(ORB orb)
	{
		return AccessorHelper.bind(orb, (String) null, (String) null, (BindOptions) null);
	}

	public static Accessor bind(ORB orb, String name)
	{
		return AccessorHelper.bind(orb, name, (String) null, (BindOptions) null);
	}

	/**
	 * Only the vendor ORB subclass has bind, so any other ORB gets BAD_PARAM. The lookup passes
	 * the repository id, and the result is narrowed unchecked.
	 */
	public static Accessor bind(ORB orb, String name, String host, BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		return AccessorHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(),
			name,
			host,
			options), true);
	}

	public static Accessor bind(ORB orb, String name, byte key[])
	{
		return AccessorHelper.bind(orb, name, key, (String) null, (BindOptions) null);
	}

	/**
	 * Resolves by name plus object key instead of repository id, and also narrows unchecked.
	 */
	public static Accessor bind(ORB orb, String name, byte key[], String host, BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		return AccessorHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(name,
			key,
			host,
			options), true);
	}

	public Object read_Object(InputStream in)
	{
		return AccessorHelper.read(in);
	}

	public void write_Object(OutputStream out, Object obj)
	{
		if ((obj instanceof Accessor))
			AccessorHelper.write(out, (Accessor) obj);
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
	 * The stream builds the reference as an _AccessorStub, so the unchecked narrow usually returns
	 * it as is.
	 */
	public static Accessor read(InputStream in)
	{
		return AccessorHelper.narrow(in.read_Object(_AccessorStub.class), true);
	}

	/**
	 * A null reference passes through to write_Object; a non-null one must be an ObjectImpl or
	 * BAD_PARAM is thrown.
	 */
	public static void write(OutputStream _out, Accessor obj)
	{
		if (obj != null && !(obj instanceof ObjectImpl))
			throw new BAD_PARAM();
		else
			_out.write_Object(obj);
	}

	public static void insert(Any _a, Accessor obj)
	{
		_a.insert_Object(obj, type());
	}

	public static Accessor extract(Any _a)
	{
		// Uses the checked narrow, so extracting a non-Accessor object throws BAD_PARAM.
		return AccessorHelper.narrow(_a.extract_Object());
	}

	/**
	 * Double-checked lazy init: the lock on TypeCode.class is taken only while _type is still
	 * null, and the second test keeps two racing threads from both building it.
	 */
	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
					_type = _orb().create_interface_tc(id(), "Accessor");
			}
		return _type;
	}

	/**
	 * Same id as the first entry of AccessorPOA's interface list; narrow and type both depend on
	 * it.
	 */
	public static String id()
	{
		return "IDL:valrovio.com/VISAdmin/Accessor:1.0";
	}

	private static TypeCode _type;
}
