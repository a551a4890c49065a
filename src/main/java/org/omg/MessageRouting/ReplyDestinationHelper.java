/*
 * Marshals a ReplyDestination as the handler_type enum, the handler object reference, then a
 * counted sequence of strings, delegating the first two fields to their own helpers. type() builds
 * a three-member struct TypeCode from those helpers' TypeCodes plus a string sequence and caches
 * it, guarding re-entry with _initializing. insert and extract route Any values through the holder
 * and read.
 */
package org.omg.MessageRouting;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.Messaging.ReplyHandlerHelper;

public final class ReplyDestinationHelper {
	private static boolean _initializing = false;

	private static ORB _orb() {
		return ORB.init();
	}

	public static void insert(Any any, ReplyDestination value) {
		any.insert_Streamable(new ReplyDestinationHolder(value));
	}

	public static ReplyDestination extract(Any any) {
		return ReplyDestinationHelper.read(any.create_input_stream());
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

					org.omg.CORBA.StructMember[] _members = new StructMember[3];
					_members[0] = new org.omg.CORBA.StructMember("handler_type",
							org.omg.MessageRouting.ReplyDispositionHelper.type(), null);
					_members[1] = new org.omg.CORBA.StructMember("handler",
							org.omg.Messaging.ReplyHandlerHelper.type(), null);
					_members[2] = new org.omg.CORBA.StructMember("typed_excep_holder_repids",
							_orb().create_sequence_tc(0,
									_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string)), null);
					_type = _orb().create_struct_tc(id(), "ReplyDestination", _members);
					_initializing = false;
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/MessageRouting/ReplyDestination:1.0";
	}

	public static ReplyDestination read(InputStream _is) {
		ReplyDestination result = new ReplyDestination();
		result.handler_type = ReplyDispositionHelper.read(_is);
		result.handler = ReplyHandlerHelper.read(_is);
		int length = _is.read_long();
		// Negative counts fail with MARSHAL; a positive count is read string by string into a
		// growing list, so no array is sized from the count before the strings arrive.
		if (length < 0) throw new org.omg.CORBA.MARSHAL("Invalid array length");
		if (length != 0) {
			java.util.List<String> repids = new java.util.ArrayList<>();
			for (int i = 0; i < length; i++) {
				repids.add(_is.read_string());
			}
			result.typed_excep_holder_repids = repids.toArray(new String[0]);
		} else {
			// Empty sequences reuse StringSequenceHelper.EMPTY_LIST rather than a fresh array.
			result.typed_excep_holder_repids = StringSequenceHelper.EMPTY_LIST;
		}
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, ReplyDestination s) {
		ReplyDispositionHelper.write(out, s.handler_type);
		ReplyHandlerHelper.write(out, s.handler);
		// This check runs after handler_type and handler are written, so a null id array throws
		// with those two fields already on the stream.
		if (s.typed_excep_holder_repids == null) throw new BAD_PARAM("Null parameter");
		out.write_long(s.typed_excep_holder_repids.length);
		for (int i = 0; i < s.typed_excep_holder_repids.length; i++) {
			out.write_string(s.typed_excep_holder_repids[i]);
		}
	}
}
