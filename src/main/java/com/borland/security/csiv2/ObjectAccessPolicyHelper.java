/*
 * Handles the abstract interface ObjectAccessPolicy, whose values may be local implementations or
 * remote object references. It narrows references to stubs and binds through a VisiBroker ORB. It
 * marshals values with abstract-interface stream calls and moves them in and out of Any. Remote
 * references are wrapped in an _ObjectAccessPolicyStub that shares the original delegate.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ObjectAccessPolicyHelper
{

	   public ObjectAccessPolicyHelper() { }

	/**
	 * Local implementations are returned as is; other CORBA objects go through the checked narrow,
	 * and anything else gives BAD_PARAM.
	 */
	public static ObjectAccessPolicy narrow(Object obj) {
		if (obj instanceof ObjectAccessPolicy)
	return (ObjectAccessPolicy)obj;
		else if (obj instanceof org.omg.CORBA.Object)
			return narrow((org.omg.CORBA.Object)obj, false);
		else
			throw new BAD_PARAM();
		}

	public static ObjectAccessPolicy unchecked_narrow(org.omg.CORBA.Object obj) {
		return	narrow(obj, true);
	}

	/**
	 * Null yields null; when is_a is false the remote _is_a check runs and a mismatch gives
	 * BAD_PARAM, while true skips it; the new stub reuses the source delegate, so both talk to the
	 * same target.
	 */
	private static ObjectAccessPolicy narrow(org.omg.CORBA.Object obj, boolean is_a) {
	if (obj == null)
		return null;
		if (obj instanceof ObjectAccessPolicy)
		return (ObjectAccessPolicy)obj;
	if (!is_a)
		if (!obj._is_a(id()))
			throw new BAD_PARAM();
		ObjectImpl _obj = (ObjectImpl)obj;
			_ObjectAccessPolicyStub stub = new _ObjectAccessPolicyStub();
		stub._set_delegate(_obj._get_delegate());
		return stub;
	}

	public static ObjectAccessPolicy bind(ORB orb) {
		return bind(orb, null, null, null);
}

	public static ObjectAccessPolicy bind(ORB orb, String name) {
		return bind(orb, name, null, null);
	}

	/**
	 * Needs a VisiBroker ORB, else BAD_PARAM; binds by this repository id with optional name, host
	 * and options, then narrows without the _is_a check.
	 */
	public static ObjectAccessPolicy bind(ORB orb, String name, String host, BindOptions bindOptions) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
		throw new BAD_PARAM();
	org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, bindOptions);
		return narrow(obj, true);
}

	public static ObjectAccessPolicy bind(ORB orb, String name, byte key[]) {
		return bind(orb, name, key, null, null);
}

	/**
	 * Binds by name and object key instead of the repository id; the same ORB rule and unchecked
	 * narrow apply.
	 */
	public static ObjectAccessPolicy bind(ORB orb, String name, byte key[], String host, BindOptions bindOptions) {
	if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, bindOptions);
	return narrow(obj, true);
	}

	/**
	 * Instance forms of the static marshalling, id and type methods; write_Object gives BAD_PARAM
	 * for objects of another type.
	 */
	public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream input) {
  		return read(input);
}

	public void write_Object(org.omg.CORBA.portable.OutputStream output, java.lang.Object obj) {
		if (!(obj instanceof ObjectAccessPolicy))
	throw new BAD_PARAM();
		write(output, (ObjectAccessPolicy)obj);
}

	public String get_id() {
		return id();
	}

	public TypeCode get_type() {
		return type();
}


	private static ORB _orb() {
		return ORB.init();
}

	/**
	 * An abstract interface arrives as either an object reference, wrapped here in a stub without
	 * an _is_a call, or a local value that is cast; anything else gives MARSHAL.
	 */
	public static ObjectAccessPolicy read(InputStream _in) {
	if (!(_in instanceof org.omg.CORBA_2_3.portable.InputStream))
			throw new BAD_PARAM();
		java.lang.Object obj = ((org.omg.CORBA_2_3.portable.InputStream)_in).read_abstract_interface();
		if (obj instanceof ObjectImpl)
			return narrow((org.omg.CORBA.Object)obj, true);
		else if (obj instanceof ObjectAccessPolicy)
		return (ObjectAccessPolicy)obj;
	else throw new MARSHAL();
	}

	public static void write(OutputStream _out, ObjectAccessPolicy _data) {
		if (!(_out instanceof org.omg.CORBA_2_3.portable.OutputStream))
			throw new BAD_PARAM();
		((org.omg.CORBA_2_3.portable.OutputStream)_out).write_abstract_interface(_data);
	}

	/**
	 * A VisiBroker Any takes the value directly; any other Any is filled by writing to a temporary
	 * output stream and reading that back with this TypeCode.
	 */
	public static void insert(Any any, ObjectAccessPolicy data) {
	if (any instanceof com.mivotro.vbroker.CORBA.Any)
			((com.mivotro.vbroker.CORBA.Any)any).insert_Abstract(data, type());
		else {
     			OutputStream _out = any.create_output_stream();
			write(_out, data);
		InputStream _in = _out.create_input_stream();
			any.read_value(_in, type());
		}
	}

	/**
	 * Unlike read, references here go through the checked narrow, so a non-VisiBroker Any can lead
	 * to an _is_a check on an object already narrowed by read.
	 */
	public static ObjectAccessPolicy extract(Any any) {
		ObjectAccessPolicy value;
	java.lang.Object obj;
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		obj = ((com.mivotro.vbroker.CORBA.Any)any).extract_Abstract();
		else {
			InputStream _in = any.create_input_stream();
		obj = read(_in);
	}
		if (obj instanceof ObjectImpl)
	value = narrow((org.omg.CORBA.Object)obj);
		else if (obj instanceof ObjectAccessPolicy)
			value = (ObjectAccessPolicy)obj;
		else throw new BAD_PARAM();
		return value;
	}

	private static TypeCode _type;
	/**
	 * Built once under the TypeCode.class lock as an abstract interface TypeCode for this id.
	 */
	public static TypeCode type() {
		if (_type == null) {
	synchronized (TypeCode.class) {
	if (_type == null) {
		_type = _orb().create_abstract_interface_tc(id(), "ObjectAccessPolicy");
			}
		}
		}
		return _type;
	}

	public static String id() {
		return "IDL:borland.com/csiv2/ObjectAccessPolicy:1.0";
	}

}
