/*
 * Marshals an unbounded sequence of RequestInfo as a long count followed by each element through
 * RequestInfoHelper. type() caches an alias TypeCode named RequestInfoSeq over a sequence of the
 * RequestInfo TypeCode. insert sets that type on the Any before storing the holder.
 */
package org.omg.MessageRouting;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

public final class RequestInfoSeqHelper {
	/**
	 * Returned by read for every zero-length sequence, so all empty results share this one array.
	 */
	public static final RequestInfo[] EMPTY_LIST = new RequestInfo[0];

	private static ORB _orb() {
		return ORB.init();
	}

	public static void insert(Any any, RequestInfo[] value) {
		any.type(type());
		any.insert_Streamable(new RequestInfoSeqHolder(value));
	}

	public static RequestInfo[] extract(Any any) {
		return RequestInfoSeqHelper.read(any.create_input_stream());
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					org.omg.CORBA.TypeCode _typeCode0 = org.omg.MessageRouting.RequestInfoHelper.type();
					_type = _orb().create_alias_tc(id(), "RequestInfoSeq", _orb().create_sequence_tc(0, _typeCode0));
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/MessageRouting/RequestInfoSeq:1.0";
	}

	public static RequestInfo[] read(InputStream _is) {
		RequestInfo[] result = null;
		int length = _is.read_long();
		// Negative counts fail with MARSHAL; elements are appended to a list one at a time, so
		// memory follows the elements actually decoded rather than the count.
		if (length < 0) throw new org.omg.CORBA.MARSHAL("Invalid array length");
		if (length != 0) {
			java.util.List<RequestInfo> items = new java.util.ArrayList<>();
			for (int i = 0; i < length; i++) {
				items.add(RequestInfoHelper.read(_is));
			}
			result = items.toArray(new RequestInfo[0]);
		} else {
			result = EMPTY_LIST;
		}
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, RequestInfo[] s) {
		if (s == null) throw new BAD_PARAM("Null parameter");
		out.write_long(s.length);
		for (int i0 = 0; i0 < s.length; i0++) {
			// A null element throws after the count and any earlier elements are already written.
			if (s[i0] == null) throw new BAD_PARAM("Invalid array length");
			RequestInfoHelper.write(out, s[i0]);
		}
	}
}
