/*
 * Marshals a RequestInfo struct field by field: two router lists, the target object reference, an
 * unsigned short profile index, the reply destination, QoS policy values and the request payload.
 * read and write must visit fields in the same order as the seven members that type() lists.
 * type() builds that struct TypeCode from the nested helpers' TypeCodes and caches it. insert and
 * extract go through the holder and read.
 */
package org.omg.MessageRouting;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.Messaging.PolicyValueSeqHelper;

public final class RequestInfoHelper {
	/**
	 * True only while type() builds the struct TypeCode; a nested type() call during that time
	 * gets a recursive TypeCode for this id.
	 */
	private static boolean _initializing = false;

	private static ORB _orb() {
		return ORB.init();
	}

	public static void insert(Any any, RequestInfo value) {
		any.insert_Streamable(new RequestInfoHolder(value));
	}

	public static RequestInfo extract(Any any) {
		return RequestInfoHelper.read(any.create_input_stream());
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					// check for recursive construction
					if (_initializing) {
						// Reachable only when building a member TypeCode calls back into this
						// method on the same thread, since the synchronized block is reentrant;
						// other threads wait on the lock.
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;

					org.omg.CORBA.StructMember[] _members = new StructMember[7];
					_members[0] = new org.omg.CORBA.StructMember("visited",
							org.omg.MessageRouting.RouterListHelper.type(), null);
					_members[1] = new org.omg.CORBA.StructMember("to_visit",
							org.omg.MessageRouting.RouterListHelper.type(), null);
					_members[2] = new org.omg.CORBA.StructMember("target",
							_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref), null);
					_members[3] = new org.omg.CORBA.StructMember("profile_index",
							_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null);
					_members[4] = new org.omg.CORBA.StructMember("reply_destination",
							org.omg.MessageRouting.ReplyDestinationHelper.type(), null);
					_members[5] = new org.omg.CORBA.StructMember("selected_qos",
							org.omg.Messaging.PolicyValueSeqHelper.type(), null);
					_members[6] = new org.omg.CORBA.StructMember("payload",
							org.omg.MessageRouting.RequestMessageHelper.type(), null);
					_type = _orb().create_struct_tc(id(), "RequestInfo", _members);
					_initializing = false;
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/MessageRouting/RequestInfo:1.0";
	}

	public static RequestInfo read(InputStream _is) {
		RequestInfo result = new RequestInfo();
		result.visited = RouterListHelper.read(_is);
		result.to_visit = RouterListHelper.read(_is);
		result.target = _is.read_Object();
		result.profile_index = _is.read_ushort();
		result.reply_destination = ReplyDestinationHelper.read(_is);
		result.selected_qos = PolicyValueSeqHelper.read(_is);
		result.payload = RequestMessageHelper.read(_is);
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, RequestInfo s) {
		RouterListHelper.write(out, s.visited);
		RouterListHelper.write(out, s.to_visit);
		out.write_Object(s.target);
		out.write_ushort(s.profile_index);
		// reply_destination and payload are null-checked here before delegating; a null visited or
		// to_visit array is rejected by RouterListHelper.write itself.
		if (s.reply_destination == null) throw new BAD_PARAM("Invalid array length");
		ReplyDestinationHelper.write(out, s.reply_destination);
		PolicyValueSeqHelper.write(out, s.selected_qos);
		if (s.payload == null) throw new BAD_PARAM("Invalid array length");
		RequestMessageHelper.write(out, s.payload);
	}
}
