/*
 * Marshals TransactionId, an IDL alias of the CosTransactions otid_t struct, by passing the stream
 * work to otid_tHelper. Any insertion and extraction go through the standard otid_tHolder. The
 * alias TypeCode wraps otid_tHelper.type() and is built once and cached.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosTransactions.otid_t;
import org.omg.CosTransactions.otid_tHolder;

public final class TransactionIdHelper {
	private static TypeCode _type = null;

	private static ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static otid_t read(InputStream in) {
		otid_t result = org.omg.CosTransactions.otid_tHelper.read(in);
		return result;
	}

	public static void write(OutputStream out, otid_t s) {
		// Null is rejected with BAD_PARAM before anything is written to out.
		if (s == null)
			throw new BAD_PARAM("Invalid array length");
		org.omg.CosTransactions.otid_tHelper.write(out, s);
	}

	public static void insert(Any any, otid_t s) {
		// The Any is labelled with the TransactionId alias even though the streamable stored in it
		// is the plain otid_tHolder.
		any.type(type());
		any.insert_Streamable(new otid_tHolder(s));
	}

	public static otid_t extract(Any any) {
		otid_t result;
		// The ORB's own Any returns its stored holder value, while other Any values are decoded
		// through otid_tHelper.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			otid_tHolder holder = new otid_tHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
			result = holder.value;
		} else {
			result = org.omg.CosTransactions.otid_tHelper.read(any.create_input_stream());
		}
		return result;
	}

	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					TypeCode originalType = org.omg.CosTransactions.otid_tHelper.type();
					// The alias reuses otid_t's TypeCode, so values encode exactly like a bare
					// otid_t.
					_type = _orb().create_alias_tc(id(), "TransactionId", originalType);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:valrovio.com/VISTransactionsSupport/completion/TransactionId:1.0";
	}
}
