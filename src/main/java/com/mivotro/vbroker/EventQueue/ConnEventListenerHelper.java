/*
 * Treats ConnEventListener as a local interface. narrow only casts the object, and insert and
 * extract put the object reference itself into an Any. Every stream read or write, static or
 * instance, throws MARSHAL with minor code 4 and COMPLETED_NO, because local objects are not
 * marshaled. type() builds the local interface type code once through the com.mivotro.vbroker ORB
 * and caches it.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ConnEventListenerHelper {
	
	private static TypeCode _type;

	public static ConnEventListener narrow(org.omg.CORBA.Object _obj) {
		// A null reference passes through as null. Any object that does not implement
		// ConnEventListener gives BAD_PARAM, because no remote narrowing is tried.
		if (_obj == null)
			return null;
		if (_obj instanceof ConnEventListener)
			return (ConnEventListener) _obj;
		else
			throw new BAD_PARAM();
	}

	public java.lang.Object read_Object(InputStream i) {
		throw new MARSHAL("Local object can't be marshaled!", 
			4, CompletionStatus.COMPLETED_NO);
	}

	public void write_Object(OutputStream o, java.lang.Object _obj) {
		throw new MARSHAL("Local object can't be marshaled!", 
			4, CompletionStatus.COMPLETED_NO);
	}

	public java.lang.String get_id() {
		return id();
	}

	public org.omg.CORBA.TypeCode get_type() {
		return type();
	}

	private static ORB _orb() {
		return ORB.init();
	}

	public static ConnEventListener read(InputStream in) {
		throw new MARSHAL("Local object can't be marshaled!", 
			4, CompletionStatus.COMPLETED_NO);
	}

	public static void write(OutputStream out, ConnEventListener _value) {
		throw new MARSHAL("Local object can't be marshaled!", 
			4, CompletionStatus.COMPLETED_NO);
	}

	public static void insert(Any a, ConnEventListener _value) {
		// The reference is stored under the local interface type code instead of being marshaled
		// into the Any.
		a.insert_Object(_value, type());
	}

	public static ConnEventListener extract(Any a) {
		// extract goes through narrow, so an Any holding some other object type raises BAD_PARAM.
		return narrow(a.extract_Object());
	}

	public static java.lang.String id() {
		return "IDL:mivotro.com/EventQueue/ConnEventListener:1.0";
	}

	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null) {

					// The cast requires ORB.init() to return the com.mivotro.vbroker ORB, which
					// supplies local interface type codes.
					_type =
						((com.mivotro.vbroker.CORBA.ORB) _orb()).create_local_interface_tc(
							ConnEventListenerHelper.id(),
							"ConnEventListener");

				}
			}
		return _type;
	}
}
