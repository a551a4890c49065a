/*
 * Out/inout container for a Transaction that passes Streamable reading, writing and TypeCode
 * lookup to TransactionHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TransactionHolder implements Streamable {
	/**
	 * Null after the no-argument constructor; TransactionHelper.write dereferences it, so it must
	 * be set before writing.
	 */
	public Transaction value;

	public TransactionHolder() {
	}

	public TransactionHolder(Transaction value) {
		this.value = value;
	}

	public void _read(InputStream in) {
		value = TransactionHelper.read(in);
	}

	public void _write(OutputStream out) {
		TransactionHelper.write(out, value);
	}

	public TypeCode _type() {
		return TransactionHelper.type();
	}
}
