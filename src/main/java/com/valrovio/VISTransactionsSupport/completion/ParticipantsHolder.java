/*
 * Out/inout container for a Participant array that implements Streamable by passing reading,
 * writing and TypeCode lookup to ParticipantsHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ParticipantsHolder implements Streamable {
	/**
	 * The no-argument constructor leaves this null, and ParticipantsHelper.write throws BAD_PARAM
	 * if it is still null when written.
	 */
	public Participant[] value;

	public ParticipantsHolder() {
	}

	public ParticipantsHolder(Participant[] value) {
		this.value = value;
	}

	public void _read(InputStream in) {
		value = ParticipantsHelper.read(in);
	}

	public void _write(OutputStream out) {
		ParticipantsHelper.write(out, value);
	}

	public TypeCode _type() {
		return ParticipantsHelper.type();
	}
}
