/*
 * Marshals TransactionIds, an alias for an unbounded sequence of otid_t, as Java arrays. read
 * takes a length prefix and decodes each element with otid_tHelper, and write sends the length
 * followed by each element. The alias TypeCode wraps a sequence of the TransactionId alias and is
 * built once and cached for insert and TransactionIdsHolder.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosTransactions.otid_t;

public final class TransactionIdsHelper {
	private static TypeCode _type = null;

	private static ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	/**
	 * Shared zero-length array returned for every empty sequence that is read.
	 */
	public final static otid_t[] EMPTY_LIST = new otid_t[0];

	public static otid_t[] read(InputStream in) {
		otid_t result[];
		int tmp = in.read_long();
		// A negative count indicates a corrupt stream and is rejected before any element is read.
		if (tmp < 0)
			throw new MARSHAL("Invalid sequence length");
		if (tmp != 0) {
			java.util.ArrayList<otid_t> list = new java.util.ArrayList<otid_t>();
			// Elements are read in order; a count of 2 consumes two consecutive otid_t encodings.
			for (int i = 0; i < tmp; ++i)
				list.add(org.omg.CosTransactions.otid_tHelper.read(in));
			result = list.toArray(new otid_t[list.size()]);
		} else {
			result = EMPTY_LIST;
		}
		return result;
	}

	public static void write(OutputStream out, otid_t[] s) {
		if (s == null)
			throw new BAD_PARAM("Null parameter");
		out.write_long(s.length);
		for (int i = 0; i < s.length; ++i) {
			// A null element fails after the length and the earlier elements have already been
			// written.
			if (s[i] == null)
				throw new BAD_PARAM("Invalid array length");
			org.omg.CosTransactions.otid_tHelper.write(out, s[i]);
		}
	}

	public static void insert(Any any, otid_t[] s) {
		// The alias TypeCode is set before the holder is inserted, so the Any reports
		// TransactionIds.
		any.type(type());
		any.insert_Streamable(new TransactionIdsHolder(s));
	}

	public static otid_t[] extract(Any any) {
		otid_t[] result;
		// The ORB's own Any returns its stored holder array, while other Any values are decoded
		// with read.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			com.valrovio.VISTransactionsSupport.completion.TransactionIdsHolder holder = new com.valrovio.VISTransactionsSupport.completion.TransactionIdsHolder();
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
					// The element type is the TransactionId alias, and bound 0 makes the sequence
					// unbounded.
					TypeCode sequenceType = _orb().create_sequence_tc(0, com.valrovio.VISTransactionsSupport.completion.TransactionIdHelper.type());
					_type = _orb().create_alias_tc(id(), "TransactionIds", sequenceType);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:valrovio.com/VISTransactionsSupport/completion/TransactionIds:1.0";
	}
}
