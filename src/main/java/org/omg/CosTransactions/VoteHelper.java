/*
 * Converts Vote values to and from CORBA streams and Any values as an IDL enum sent as a 32-bit
 * long, and lazily builds the enum TypeCode. insert and extract use a direct enum path on the
 * ORB-specific Any subclass, and otherwise route through write and read on a temporary stream.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class VoteHelper {

	private static TypeCode _type;

	private static ORB _orb() {
		return ORB.init();
	}

	public static Vote read(InputStream inputStream) {
		// The long is mapped back through from_int, so an unknown code on the wire surfaces as
		// BAD_PARAM.
		return Vote.from_int(inputStream.read_long());
	}

	public static void write(OutputStream outputStream, Vote Vote) {
		if (Vote == null) {
			// A null Vote is rejected with BAD_PARAM before anything is written.
			throw new BAD_PARAM("Invalid array length");
		} else {
			outputStream.write_long(Vote.value());
		}
	}

	public static void insert(Any any, Vote Vote) {
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
			((com.mivotro.vbroker.CORBA.Any) any).insert_enum(Vote.value(),
					type());
		else {
			OutputStream outputStream = any.create_output_stream();
			write(outputStream, Vote);
			// Reading the bytes back into the Any with type() tags it as a Vote enum, which lets
			// extract decode it later.
			any.read_value(outputStream.create_input_stream(), type());
		}
	}

	public static Vote extract(Any any) {
		Vote vote;
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
			vote = Vote.from_int(((com.mivotro.vbroker.CORBA.Any) any)
					.extract_enum(type()));
		else {
			vote = read(any.create_input_stream());
		}
		return vote;
	}

	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null) {
					// Member order must match the codes 0, 1 and 2, because the enum is marshalled
					// by position.
					String[] members = { "VoteCommit", "VoteRollback",
							"VoteReadOnly" };
					_type = _orb().create_enum_tc(id(), "Vote", members);
				}
			}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosTransactions/Vote:1.0";
	}

}
