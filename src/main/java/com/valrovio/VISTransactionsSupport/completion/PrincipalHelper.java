/*
 * Marshals Principal, an IDL alias for an unbounded octet sequence, as a Java byte array. read
 * takes a length prefix and copies the bytes in bounded chunks, while write emits the length and
 * then the whole array in one call. The alias TypeCode is built lazily, cached, and shared by
 * insert, extract and PrincipalHolder.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class PrincipalHelper {
	private static TypeCode _type = null;

	private static ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	/**
	 * Shared zero-length result for every empty Principal that is read.
	 */
	public final static byte[] EMPTY_LIST = new byte[0];

	public static byte[] read(InputStream in) {
		byte result[];
		int tmp = in.read_long();
		// A negative length signals a corrupt stream and is rejected before any buffer is
		// allocated.
		if (tmp < 0)
			throw new MARSHAL("Invalid sequence length");
		if (tmp != 0) {
			result = readOctets(in, tmp);
		} else {
			result = EMPTY_LIST;
		}
		return result;
	}

	private static byte[] readOctets(InputStream in, int length) {
		java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
		// The chunk is capped at 8192 bytes, so a large declared length does not allocate its full
		// size at once. For example, a length of 20000 reads 8192, then 8192, then 3616 bytes.
		byte[] chunk = new byte[Math.min(length, 8192)];
		int remaining = length;
		while (remaining > 0) {
			// The final pass reads only the remainder, so no more bytes are consumed than the
			// prefix declared.
			int count = Math.min(remaining, chunk.length);
			in.read_octet_array(chunk, 0, count);
			buffer.write(chunk, 0, count);
			remaining -= count;
		}
		return buffer.toByteArray();
	}

	public static void write(OutputStream out, byte[] s) {
		if (s == null)
			throw new BAD_PARAM("Null parameter");
		out.write_long(s.length);
		// All octets go out in one call after the length prefix, which matches the layout that
		// read expects.
		out.write_octet_array(s, 0, s.length);
	}

	public static void insert(Any any, byte[] s) {
		any.type(type());
		any.insert_Streamable(new PrincipalHolder(s));
	}

	public static byte[] extract(Any any) {
		byte[] result;
		// The ORB's own Any returns its stored holder value, while other Any values are decoded
		// from their stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			com.valrovio.VISTransactionsSupport.completion.PrincipalHolder holder = new com.valrovio.VISTransactionsSupport.completion.PrincipalHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
			result = holder.value;
		} else {
			result = read(any.create_input_stream());
		}
		return result;
	}

	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					// Built as an unbounded (bound 0) sequence of the primitive octet TypeCode,
					// then wrapped in the Principal alias.
					TypeCode sequenceType = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet));
					_type = _orb().create_alias_tc(id(), "Principal", sequenceType);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:valrovio.com/VISTransactionsSupport/completion/Principal:1.0";
	}
}
