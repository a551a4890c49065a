/*
 * Marshals a sequence of Router references as a long count followed by each reference via
 * RouterHelper. type() caches an alias TypeCode named RouterList over a sequence of the Router
 * interface TypeCode.
 */
package org.omg.MessageRouting;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

public final class RouterListHelper {
	public static final Router[] EMPTY_LIST = new Router[0];

	private static ORB _orb() {
		return ORB.init();
	}

	public static void insert(Any any, Router[] value) {
		any.type(type());
		any.insert_Streamable(new RouterListHolder(value));
	}

	public static Router[] extract(Any any) {
		return RouterListHelper.read(any.create_input_stream());
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					org.omg.CORBA.TypeCode _typeCode0 = org.omg.MessageRouting.RouterHelper.type();
					_type = _orb().create_alias_tc(id(), "RouterList", _orb().create_sequence_tc(0, _typeCode0));
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/MessageRouting/RouterList:1.0";
	}

	public static Router[] read(InputStream _is) {
		Router[] result = null;
		int length = _is.read_long();
		// Negative counts fail with MARSHAL; zero returns the shared EMPTY_LIST; otherwise each
		// reference is read and unchecked-narrowed one at a time into a list.
		if (length < 0) throw new org.omg.CORBA.MARSHAL("Invalid array length");
		if (length != 0) {
			java.util.List<Router> items = new java.util.ArrayList<>();
			for (int i = 0; i < length; i++) {
				items.add(RouterHelper.read(_is));
			}
			result = items.toArray(new Router[0]);
		} else {
			result = EMPTY_LIST;
		}
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, Router[] s) {
		if (s == null) throw new BAD_PARAM("Null parameter");
		out.write_long(s.length);
		for (int i0 = 0; i0 < s.length; i0++) {
			// Null elements are not rejected here, since RouterHelper.write passes null through to
			// write_Object.
			RouterHelper.write(out, s[i0]);
		}
	}
}
