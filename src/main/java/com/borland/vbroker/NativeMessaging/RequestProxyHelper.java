/*
 * Converts between generic CORBA object references and RequestProxy stubs, and moves them through
 * streams and Any values. Every path that yields a RequestProxy ends in the private narrow. That
 * method reuses an existing RequestProxy or wraps the reference's delegate in a fresh
 * _RequestProxyStub. The interface TypeCode is built on the first call to type() and then shared
 * by insert and get_type.
 */
package com.borland.vbroker.NativeMessaging;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class RequestProxyHelper {
	private static TypeCode _type;
	
	public static RequestProxy narrow(org.omg.CORBA.Object object) {
		return narrow(object, false);
	}
	
	public static RequestProxy unchecked_narrow(org.omg.CORBA.Object object) {
		return narrow(object, true);
	}
	
	/**
	 * Checked narrowing asks the target through _is_a whether it supports id(), which can mean a
	 * remote call, and throws BAD_PARAM if it does not. Unchecked narrowing skips that question.
	 * The new stub shares the reference's delegate, so both objects reach the same target.
	 */
	private static RequestProxy narrow(org.omg.CORBA.Object object, boolean unchecked) {
		if (object == null)
			return null;
		if (object instanceof RequestProxy)
			return (RequestProxy) object;
		if (!unchecked && !object._is_a(id()))
			throw new BAD_PARAM();
		ObjectImpl objectImpl = (ObjectImpl) object;
		_RequestProxyStub stub = new _RequestProxyStub();
		stub._set_delegate(objectImpl._get_delegate());
		return stub;
	}
	
	public static RequestProxy bind(ORB orb) {
		return bind(orb, null, null, null);
	}
	
	public static RequestProxy bind(ORB orb, String name) {
		return bind(orb, name, null, null);
	}
	
	public static RequestProxy bind(ORB orb, String name, String host, BindOptions options) {
		// Binding needs the broker's extended ORB subclass, and a plain ORB gets BAD_PARAM. The
		// result is narrowed unchecked because bind was already given id().
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name, host, options), true);
	}
	
	public static RequestProxy bind(ORB orb, String poaName, byte[] objectId) {
		return bind(orb, poaName, objectId, null, null);
	}
	
	public static RequestProxy bind(ORB orb, String poaName, byte[] objectId, String host, BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
			throw new BAD_PARAM();
		return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(poaName, objectId, host, options), true);
	}
	
	public Object read_Object(InputStream input) {
		return read(input);
	}
	
	public void write_Object(OutputStream output, Object object) {
		if (!(object instanceof RequestProxy))
			throw new BAD_PARAM();
		write(output, (RequestProxy) object);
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
	
	public static RequestProxy read(InputStream input) {
		// The stub class is handed to read_Object, and the result is then narrowed without an
		// _is_a call.
		return narrow(input.read_Object(_RequestProxyStub.class), true);
	}
	
	public static void write(OutputStream output, RequestProxy proxy) {
		// A null proxy is written as a nil reference. A non-null proxy that is not an ObjectImpl
		// is rejected before anything is marshalled.
		if (proxy != null && !(proxy instanceof ObjectImpl))
			throw new BAD_PARAM();
		output.write_Object(proxy);
	}
	
	public static void insert(Any any, RequestProxy proxy) {
		any.insert_Object(proxy, type());
	}
	
	public static RequestProxy extract(Any any) {
		// Unlike read, extraction uses checked narrowing, so a reference that is not a
		// RequestProxy yields BAD_PARAM.
		return narrow(any.extract_Object());
	}
	
	public static TypeCode type() {
		// Double-checked creation locks on TypeCode.class, the same monitor that RequestTagHelper
		// and RequestTagSeqHelper take.
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
					_type = _orb().create_interface_tc(id(), "RequestProxy");
			} 
		return _type;
	}
	
	public static String id() {
		return "IDL:borland.com/NativeMessaging/RequestProxy:1.0";
	}
}
