/*
 * Out/inout container for a Principal byte array that passes Streamable reads, writes and TypeCode
 * lookup to PrincipalHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PrincipalHolder implements Streamable {
	/**
	 * Null after the no-argument constructor; writing it while null makes PrincipalHelper.write
	 * throw BAD_PARAM.
	 */
	public byte[] value;

	public PrincipalHolder() {
	}

	public PrincipalHolder(byte[] value) {
		this.value = value;
	}

	public void _read(InputStream in) {
		value = PrincipalHelper.read(in);
	}

	public void _write(OutputStream out) {
		PrincipalHelper.write(out, value);
	}

	public TypeCode _type() {
		return PrincipalHelper.type();
	}
}
