/*
 * Encodes and decodes the Transaction struct field by field, in declaration order. That order must
 * agree across read, write and the member list in type(). read fills a new Transaction through the
 * helpers for otid_t, Originator, Time and Status. write checks each object-valued field for null
 * just before writing it. type() lazily builds a nine-member struct TypeCode, and the
 * _initializing flag makes a re-entrant call during that build return a recursive TypeCode
 * reference instead of recursing.
 */
package com.valrovio.VISTransactionsSupport.completion;

import com.valrovio.VISAdmin.TimeHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosTransactions.StatusHelper;
import org.omg.CosTransactions.otid_tHelper;

public final class TransactionHelper {
	/**
	 * True only while type() is assembling the member TypeCodes, so a nested call can tell it has
	 * re-entered.
	 */
	private static boolean _initializing = false;
	private static TypeCode _type = null;

	private static ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static Transaction read(InputStream in) {
		// Starts from the default constructor and then overwrites every field from the stream.
		Transaction result = new Transaction();
		result.transactionId = otid_tHelper.read(in);
		result.name = in.read_string();
		result.debugName = in.read_string();
		result.creator = OriginatorHelper.read(in);
		result.beginTime = TimeHelper.read(in);
		result.completionStartTime = TimeHelper.read(in);
		result.currentTime = TimeHelper.read(in);
		result.status = StatusHelper.read(in);
		// The IDL ulong arrives in a Java int, so wire values above Integer.MAX_VALUE show up as
		// negative.
		result.completionAttempts = in.read_ulong();
		return result;
	}

	public static void write(OutputStream out, Transaction s) {
		// A null field is reported only when its turn comes, so everything before it has already
		// been written to out.
		if (s.transactionId == null)
			throw new BAD_PARAM("Invalid array length");
		otid_tHelper.write(out, s.transactionId);
		out.write_string(s.name);
		out.write_string(s.debugName);
		if (s.creator == null)
			throw new BAD_PARAM("Invalid array length");
		OriginatorHelper.write(out, s.creator);
		if (s.beginTime == null)
			throw new BAD_PARAM("Invalid array length");
		TimeHelper.write(out, s.beginTime);
		if (s.completionStartTime == null)
			throw new BAD_PARAM("Invalid array length");
		TimeHelper.write(out, s.completionStartTime);
		if (s.currentTime == null)
			throw new BAD_PARAM("Invalid array length");
		TimeHelper.write(out, s.currentTime);
		StatusHelper.write(out, s.status);
		// A negative int here is sent as the matching large unsigned value.
		out.write_ulong(s.completionAttempts);
	}

	public static void insert(Any any, Transaction s) {
		any.insert_Streamable(new TransactionHolder(s));
	}

	public static Transaction extract(Any any) {
		Transaction result;
		// The ORB's own Any returns the stored holder value directly, while any other Any is
		// decoded from its stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			com.valrovio.VISTransactionsSupport.completion.TransactionHolder holder = new com.valrovio.VISTransactionsSupport.completion.TransactionHolder();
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
					// The lock is reentrant, so a member helper that calls back into type() on
					// this thread reaches the else branch. It gets a recursive reference to this
					// repository id, and _type stays null until the outer call finishes.
					if (!_initializing) {
						_initializing = true;
						// The member order must match read and write; transactionId uses the
						// TransactionId alias, which shares otid_t's encoding.
						StructMember members[] = new StructMember[9];
						members[0] = new StructMember("transactionId", com.valrovio.VISTransactionsSupport.completion.TransactionIdHelper.type(), null);
						members[1] = new StructMember("name", _orb().get_primitive_tc(TCKind.tk_string), null);
						members[2] = new StructMember("debugName", _orb().get_primitive_tc(TCKind.tk_string), null);
						members[3] = new StructMember("creator", com.valrovio.VISTransactionsSupport.completion.OriginatorHelper.type(), null);
						members[4] = new StructMember("beginTime", com.valrovio.VISAdmin.TimeHelper.type(), null);
						members[5] = new StructMember("completionStartTime", com.valrovio.VISAdmin.TimeHelper.type(), null);
						members[6] = new StructMember("currentTime", com.valrovio.VISAdmin.TimeHelper.type(), null);
						members[7] = new StructMember("status", org.omg.CosTransactions.StatusHelper.type(), null);
						members[8] = new StructMember("completionAttempts", _orb().get_primitive_tc(TCKind.tk_ulong), null);
						_type = _orb().create_struct_tc(id(), "Transaction", members);
						_initializing = false;
					} else
						return _orb().create_recursive_tc(id());
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:valrovio.com/VISTransactionsSupport/completion/Transaction:1.0";
	}

}
