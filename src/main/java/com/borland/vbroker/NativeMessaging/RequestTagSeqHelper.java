/*
 * Marshals sequences of RequestTag values, each an octet sequence, as a length followed by that
 * many elements. It also wraps these sequences in Any values through RequestTagSeqHolder.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestTagSeqHelper {
	private static TypeCode _type;
	
	/**
	 * Returned by read for a zero-length sequence, so every empty result is this one shared array.
	 */
	public static final byte[][] EMPTY_LIST = new byte[0][];
	
	private static ORB _orb() {
		return ORB.init();
	}
	
	public static byte[][] read(InputStream input) {
		byte[][] tags;
		// The length is read as a signed long; a negative count is rejected as MARSHAL.
		int count = input.read_long();
		if (count < 0)
			throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
		if (count != 0) {
			// Elements are collected in a list and copied into an array of exact size. With a
			// count of 2, two octet sequences are read in turn and the result has length 2.
			java.util.List<byte[]> list = new java.util.ArrayList<byte[]>();
			for (int index = 0; index < count; index++)
				list.add(OctetSequenceHelper.read(input));
			tags = list.toArray(new byte[list.size()][]);
		} else {
			tags = EMPTY_LIST;
		} 
		return tags;
	}
	
	public static void write(OutputStream output, byte[][] tags) {
		// Null is rejected because the length must be written first. An empty array writes a
		// length of 0 and no elements.
		if (tags == null)
			throw new BAD_PARAM("Null parameter");
		output.write_long(tags.length);
		for (int index = 0; index < tags.length; index++)
			OctetSequenceHelper.write(output, tags[index]);
	}
	
	public static void insert(Any any, byte[][] tags) {
		any.type(type());
		any.insert_Streamable(new RequestTagSeqHolder(tags));
	}
	
	public static byte[][] extract(Any any) {
		byte[][] tags;
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			RequestTagSeqHolder requestTagSeqHolder = new RequestTagSeqHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(requestTagSeqHolder);
			tags = requestTagSeqHolder.value;
		} else {
			tags = read(any.create_input_stream());
		} 
		return tags;
	}
	
	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null) {
					// A bound of 0 makes the sequence unbounded. Its element type is the
					// RequestTag alias, and the sequence itself is wrapped in a further alias.
					TypeCode typeCode = _orb().create_sequence_tc(0, RequestTagHelper.type());
					_type = _orb().create_alias_tc(id(), "RequestTagSeq", typeCode);
				} 
			}  
		return _type;
	}
	
	public static String id() {
		return "IDL:borland.com/NativeMessaging/RequestTagSeq:1.0";
	}
}
