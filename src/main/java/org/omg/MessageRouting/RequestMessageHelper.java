/*
 * Marshals a RequestMessage: GIOP version, service contexts, a response flags octet, a fixed
 * three-octet reserved array, a counted object key, the operation name and a nested MessageBody.
 * read and write follow the same field order as the seven members that type() lists. type() builds
 * that struct TypeCode from the nested helpers and caches it. insert and extract route Any values
 * through the holder and read.
 */
package org.omg.MessageRouting;

import com.mivotro.vbroker.GIOP.VersionHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.IOP.ServiceContextListHelper;
import org.omg.PortableServer.ObjectIdHelper;

public final class RequestMessageHelper {
	/**
	 * Set while the struct TypeCode is being built so re-entrant type() calls get a recursive
	 * TypeCode instead of looping.
	 */
	private static boolean _initializing = false;

	private static ORB _orb() {
		return ORB.init();
	}

	public static void insert(Any any, RequestMessage value) {
		any.insert_Streamable(new RequestMessageHolder(value));
	}

	public static RequestMessage extract(Any any) {
		return RequestMessageHelper.read(any.create_input_stream());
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

					org.omg.CORBA.StructMember[] _members = new StructMember[7];
					_members[0] = new org.omg.CORBA.StructMember("giop_version",
							VersionHelper.type(), null);
					_members[1] = new org.omg.CORBA.StructMember("service_contexts",
							org.omg.IOP.ServiceContextListHelper.type(), null);
					_members[2] = new org.omg.CORBA.StructMember("response_flags",
							_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet), null);
					// reserved is a fixed array of three octets, so unlike object_key it carries
					// no length prefix on the wire.
					_members[3] = new org.omg.CORBA.StructMember("reserved",
							_orb().create_array_tc(3,
									_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null);
					_members[4] = new org.omg.CORBA.StructMember("object_key",
							_orb().create_sequence_tc(0,
									_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null);
					_members[5] = new org.omg.CORBA.StructMember("operation",
							_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
					_members[6] = new org.omg.CORBA.StructMember("body",
							org.omg.MessageRouting.MessageBodyHelper.type(), null);
					_type = _orb().create_struct_tc(id(), "RequestMessage", _members);
					_initializing = false;
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/MessageRouting/RequestMessage:1.0";
	}

	public static RequestMessage read(InputStream _is) {
		RequestMessage result = new RequestMessage();
		result.giop_version = VersionHelper.read(_is);
		result.service_contexts = ServiceContextListHelper.read(_is);
		result.response_flags = _is.read_octet();
		// reserved is allocated at exactly three bytes, the same length write insists on.
		result.reserved = new byte[3];
		_is.read_octet_array(result.reserved, 0, 3);
		int length = _is.read_long();
		// A zero-length key reuses ObjectIdHelper.EMPTY_LIST; any other length goes through
		// readOctets, which rejects negatives with MARSHAL.
		if (length != 0) {
			result.object_key = readOctets(_is, length);
		} else {
			result.object_key = ObjectIdHelper.EMPTY_LIST;
		}
		result.operation = _is.read_string();
		result.body = MessageBodyHelper.read(_is);
		return result;
	}

	private static byte[] readOctets(InputStream _is, int length) {
		if (length < 0) throw new org.omg.CORBA.MARSHAL("Invalid array length");
		// Chunked copy allocating at most 8192 bytes per step; e.g. a 10000-byte key is read as
		// 8192 then 1808, and the output buffer grows only as bytes arrive.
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

	public static void write(org.omg.CORBA.portable.OutputStream out, RequestMessage s) {
		if (s.giop_version == null) throw new BAD_PARAM("Invalid array length");
		VersionHelper.write(out, s.giop_version);
		ServiceContextListHelper.write(out, s.service_contexts);
		out.write_octet(s.response_flags);
		if (s.reserved == null) throw new BAD_PARAM("Null parameter");
		// Exactly three reserved bytes are required; any other length fails with MARSHAL instead
		// of being truncated or padded, after version, contexts and flags are already written.
		if (s.reserved.length != 3) throw new org.omg.CORBA.MARSHAL("Invalid array length");
		out.write_octet_array(s.reserved, 0, 3);
		if (s.object_key == null) throw new BAD_PARAM("Null parameter");
		// The key is written as its length followed by its bytes, the layout read expects back.
		out.write_long(s.object_key.length);
		out.write_octet_array(s.object_key, 0, s.object_key.length);
		out.write_string(s.operation);
		if (s.body == null) throw new BAD_PARAM("Invalid array length");
		MessageBodyHelper.write(out, s.body);
	}
}
