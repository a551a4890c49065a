package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;
import org.omg.CosTransactions.otid_t;

/**
 * Out/inout container for an otid_t array that implements Streamable by passing reading, writing
 * and TypeCode lookup to TransactionIdsHelper.
 */
public final class TransactionIdsHolder implements Streamable {
	/**
	 * Null after the no-argument constructor, and TransactionIdsHelper.write throws BAD_PARAM if
	 * it is written while still null.
	 */
	public otid_t[] value;

	public TransactionIdsHolder() {
	}

	public TransactionIdsHolder(otid_t[] value) {
		this.value = value;
	}

	public void _read(InputStream in) {
		value = TransactionIdsHelper.read(in);
	}

	public void _write(OutputStream out) {
		TransactionIdsHelper.write(out, value);
	}

	public TypeCode _type() {
		return TransactionIdsHelper.type();
	}
}
