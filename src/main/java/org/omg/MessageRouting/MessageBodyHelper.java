/*
 * Converts a MessageBody struct to and from a CORBA stream, with insert and extract wrapping those
 * calls for Any values. The wire layout is a long length, that many body octets, then a boolean
 * for byte_order, and read and write must keep this order in step. type() builds the matching
 * two-member struct TypeCode once and caches it for all callers, building it under a lock on the
 * TypeCode class.
 */
package org.omg.MessageRouting;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.PortableServer.ObjectIdHelper;

public final class MessageBodyHelper {
	/**
	 * Set while type() is assembling the struct TypeCode, so a re-entrant call during construction
	 * returns a recursive TypeCode by id instead of recursing forever.
	 */
	private static boolean _initializing = false;

	private static ORB _orb() {
		return ORB.init();
	}

	public static void insert(Any any, MessageBody value) {
		any.insert_Streamable(new MessageBodyHolder(value));
	}

	public static MessageBody extract(Any any) {
		return MessageBodyHelper.read(any.create_input_stream());
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					// check for recursive construction
					if (_initializing) {
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;

					org.omg.CORBA.StructMember[] _members = new StructMember[2];
					_members[0] = new org.omg.CORBA.StructMember("body",
							_orb().create_sequence_tc(0,
									_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null);
					_members[1] = new org.omg.CORBA.StructMember("byte_order",
							_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null);
					_type = _orb().create_struct_tc(id(), "MessageBody", _members);
					_initializing = false;
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/MessageRouting/MessageBody:1.0";
	}

	public static MessageBody read(InputStream _is) {
		MessageBody result = new MessageBody();
		int length = _is.read_long();
		// A zero length reuses ObjectIdHelper.EMPTY_LIST instead of allocating; any other length,
		// including negatives, goes through readOctets.
		if (length != 0) {
			result.body = readOctets(_is, length);
		} else {
			result.body = ObjectIdHelper.EMPTY_LIST;
		}
		result.byte_order = _is.read_boolean();
		return result;
	}

	private static byte[] readOctets(InputStream _is, int length) {
		if (length < 0) throw new org.omg.CORBA.MARSHAL("Invalid array length");
		// Copies at most 8192 bytes per step, so the output buffer grows only as bytes are
		// actually read rather than being sized from the count; e.g. length 20000 is read as 8192,
		// 8192, then 3616.
		byte[] chunk = new byte[Math.min(length, 8192)];
		java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			_is.read_octet_array(chunk, 0, n);
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, MessageBody s) {
		// A null body fails with BAD_PARAM before the length is written, so nothing reaches the
		// stream for it.
		if (s.body == null) throw new BAD_PARAM("Null parameter");
		out.write_long(s.body.length);
		out.write_octet_array(s.body, 0, s.body.length);
		out.write_boolean(s.byte_order);
	}
}
