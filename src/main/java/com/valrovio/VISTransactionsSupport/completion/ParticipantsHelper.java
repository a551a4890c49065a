/*
 * Marshals Participants, an IDL alias for an unbounded sequence of Participant, between Java
 * arrays and CORBA streams or Any values. read takes a length prefix and decodes each element
 * through ParticipantHelper, and write emits the array length followed by each element the same
 * way. The alias TypeCode is built once and cached in a static field, which insert and
 * ParticipantsHolder both use. extract either pulls the held streamable out of the ORB's own Any
 * subclass or decodes the Any's encoded contents with read.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ParticipantsHelper {
	/**
	 * Cached alias TypeCode; it stays null until the first type() call and is never reset after
	 * that.
	 */
	private static TypeCode _type = null;

	private static ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	/**
	 * Every empty sequence that is read returns this one shared zero-length array, so callers must
	 * not expect a fresh array.
	 */
	public final static Participant[] EMPTY_LIST = new Participant[0];

	public static Participant[] read(InputStream in) {
		Participant result[];
		int tmp = in.read_long();
		// A negative count can only come from a corrupt stream, so it is rejected before any
		// element is read.
		if (tmp < 0)
			throw new MARSHAL("Invalid sequence length");
		if (tmp != 0) {
			java.util.ArrayList<Participant> list = new java.util.ArrayList<Participant>();
			// Elements are consumed in stream order, so a count of 3 reads exactly three
			// consecutive ParticipantHelper encodings.
			for (int i = 0; i < tmp; ++i)
				list.add(ParticipantHelper.read(in));
			result = list.toArray(new Participant[list.size()]);
		} else {
			result = EMPTY_LIST;
		}
		return result;
	}

	public static void write(OutputStream out, Participant[] s) {
		if (s == null)
			throw new BAD_PARAM("Null parameter");
		out.write_long(s.length);
		for (int i = 0; i < s.length; ++i) {
			// A null element is rejected partway through, after the length and any earlier
			// elements have already gone to out.
			if (s[i] == null)
				throw new BAD_PARAM("Invalid array length");
			ParticipantHelper.write(out, s[i]);
		}
	}

	public static void insert(Any any, Participant[] s) {
		// The alias TypeCode is set first so that the Any reports Participants rather than the
		// bare sequence type.
		any.type(type());
		any.insert_Streamable(new ParticipantsHolder(s));
	}

	public static Participant[] extract(Any any) {
		Participant[] result;
		// The ORB's own Any can hand back the stored streamable directly, which avoids decoding it
		// again; any other Any is decoded from its input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			com.valrovio.VISTransactionsSupport.completion.ParticipantsHolder holder = new com.valrovio.VISTransactionsSupport.completion.ParticipantsHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
			result = holder.value;
		} else {
			result = read(any.create_input_stream());
		}
		return result;
	}

	public static TypeCode type() {
		if (_type == null) {
			// The double-checked lock on TypeCode.class is shared with the other helpers, so only
			// one of them builds a TypeCode at a time.
			synchronized (TypeCode.class) {
				if (_type == null) {
					// A bound of 0 makes the sequence unbounded.
					TypeCode sequenceType = _orb().create_sequence_tc(0, com.valrovio.VISTransactionsSupport.completion.ParticipantHelper.type());
					_type = _orb().create_alias_tc(id(), "Participants", sequenceType);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:valrovio.com/VISTransactionsSupport/completion/Participants:1.0";
	}
}
