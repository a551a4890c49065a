/*
 * Marshals the abstract valuetype Mechanism through CORBA 2.3 value streams and Any values, and
 * supplies its cached TypeCode and repository id. A guard flag lets a nested TypeCode request made
 * during construction receive a recursive TypeCode.
 */
package com.borland.security.csiv2;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_ABSTRACT;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class MechanismHelper
{

	public MechanismHelper() { }

	private static ORB _orb() {
		return ORB.init();
}

	/**
	 * Valuetypes need read_value, which only the CORBA 2.3 stream has; any other stream gets
	 * BAD_PARAM.
	 */
	public static Mechanism read(InputStream _in) {
		// valuetype
		if (!(_in instanceof org.omg.CORBA_2_3.portable.InputStream))
	throw new BAD_PARAM();
		return (Mechanism)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(id());
	}

	public static void write(OutputStream _out, Mechanism _data) {
		// valuetype
		if (!(_out instanceof org.omg.CORBA_2_3.portable.OutputStream))
	throw new BAD_PARAM();
		((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(_data, id());
}

	public static void insert(Any any, Mechanism data) {
		any.insert_Value(data, type());
}

	/**
	 * Checks TypeCode equivalence first, so a wrong type gives BAD_TYPECODE; a matching type whose
	 * value is not a Mechanism gives BAD_PARAM.
	 */
	public static Mechanism extract(Any any) {
	if (!any.type().equivalent(type())) {
			throw new BAD_TYPECODE();
		}
	Serializable _val = any.extract_Value();
		if (_val instanceof Mechanism) {
		return (Mechanism)_val;
	} else {
       			throw new BAD_PARAM("error extracting com.borland.security.csiv2.Mechanism from any");
		}
	}

	/**
	 * Set while the TypeCode is being built, so a call re-entering type() gets a recursive
	 * TypeCode for this id instead of recursing.
	 */
	private static boolean _initializing = false;
	private static TypeCode _type;
	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					if (_initializing) {
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;
					ValueMember[] _members = new ValueMember[0];
			// An abstract valuetype with no members and no concrete base, hence the null and the
			// empty array.
			_type = _orb().create_value_tc(id(), "Mechanism", VM_ABSTRACT.value, null, _members);
					_initializing = false;
	}
	}
	}
		return _type;
	}

	public static String id() {
		return "IDL:borland.com/csiv2/Mechanism:1.0";
	}

}
