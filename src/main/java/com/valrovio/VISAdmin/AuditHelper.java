/*
 * Turns generic CORBA references into Audit references and marshals them. Narrowing either returns
 * an existing Audit or builds an _AuditStub around the incoming delegate. The bind variants
 * resolve through the vendor ORB and then narrow without a remote check. Streams and Any values
 * are handled through read, write, insert and extract, and the TypeCode is created lazily once.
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

public final class AuditHelper
{
	public static Audit narrow(org.omg.CORBA.Object param)
	{
		return AuditHelper.narrow(param, false);
	}

	public static Audit unchecked_narrow(org.omg.CORBA.Object param)
	{
		return AuditHelper.narrow(param, true);
	}

	/**
	 * Checked mode makes a remote `_is_a` call and throws BAD_PARAM when the object is not an
	 * Audit; unchecked mode trusts the caller. Null returns null.
	 */
	private static Audit narrow(org.omg.CORBA.Object param, boolean unchecked)
	{
		if (param == null) {
			return null;
		} else if (param instanceof Audit) {
			return (Audit) param;
		} else {
			if (!unchecked && !param._is_a(id())) {
				throw new BAD_PARAM();
			}
		}

		ObjectImpl obj = (ObjectImpl) param;
		_AuditStub stub = new _AuditStub();
		stub._set_delegate(obj._get_delegate());
		return (Audit) stub;
	}

	public static Audit bind(ORB orb)
	{
		return AuditHelper.bind(orb, (String) null, (String) null, (BindOptions) null);
	}

	public static Audit bind(ORB orb, String name)
	{
		return AuditHelper.bind(orb, name, (String) null, (BindOptions) null);
	}

	/**
	 * A non-vendor ORB is rejected with BAD_PARAM because bind exists only on the vendor ORB
	 * class.
	 */
	public static Audit bind(ORB orb, String name, String host, BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		return AuditHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(),
			name,
			host,
			options), true);
	}

	public static Audit bind(ORB orb, String name, byte key[])
	{
		return AuditHelper.bind(orb, name, key, (String) null, (BindOptions) null);
	}

	/**
	 * Looks up by name and object key rather than repository id.
	 */
	public static Audit bind(ORB orb, String name, byte key[], String host, BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		return AuditHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(name,
			key,
			host,
			options), true);
	}

	public Object read_Object(InputStream in)
	{
		return AuditHelper.read(in);
	}

	public void write_Object(OutputStream out, Object obj)
	{
		if ((obj instanceof Audit))
			AuditHelper.write(out, (Audit) obj);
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
	 * The stream materialises an _AuditStub directly, and the narrow is unchecked, so no remote
	 * call happens here.
	 */
	public static Audit read(InputStream in)
	{
		return AuditHelper.narrow(in.read_Object(_AuditStub.class), true);
	}

	/**
	 * Null is written as is; only ObjectImpl instances are accepted otherwise.
	 */
	public static void write(OutputStream _out, Audit obj)
	{
		if (obj != null && !(obj instanceof ObjectImpl))
			throw new BAD_PARAM();
		else
			_out.write_Object(obj);
	}

	public static void insert(Any _a, Audit obj)
	{
		_a.insert_Object(obj, type());
	}

	public static Audit extract(Any _a)
	{
		// Checked narrow, so a wrongly typed object in the Any raises BAD_PARAM.
		return AuditHelper.narrow(_a.extract_Object());
	}

	/**
	 * The value is cached in _type; the synchronized recheck stops concurrent first callers from
	 * each creating one.
	 */
	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
					_type = _orb().create_interface_tc(id(), "Audit");
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:valrovio.com/VISAdmin/Audit:1.0";
	}

	private static TypeCode _type;
}
