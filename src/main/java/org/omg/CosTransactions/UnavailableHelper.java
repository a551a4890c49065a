/*
 * Marshals the Unavailable exception, which carries no fields, to and from CORBA streams and Any
 * values, and lazily builds its exception TypeCode. On the wire the exception is just its
 * repository id string: write emits that id, and read checks it before returning a new instance.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class UnavailableHelper {

	private static TypeCode _type;

	private static ORB _orb() {
		return ORB.init();
	}

	public static Unavailable read(InputStream inputStream) {
		String id = inputStream.read_string();
		// A different id means the stream holds some other exception, so reading fails with
		// MARSHAL rather than returning the wrong type.
		if (id.equals(id()))
			return new Unavailable();
		else
			throw new MARSHAL("Mismatched repository id");
	}

	public static void write(OutputStream outputStream, Unavailable Unavailable) {
		outputStream.write_string(id());
	}

	public static void insert(Any any, Unavailable Unavailable) {
		any.insert_Streamable(new UnavailableHolder(Unavailable));
	}

	public static Unavailable extract(Any any) {
		Unavailable Unavailable;
		// The ORB-specific Any subclass can fill a holder directly; any other Any is decoded from
		// its input stream through read.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			UnavailableHolder holder = new UnavailableHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
			Unavailable = holder.value;
		} else {
			Unavailable = read(any.create_input_stream());
		}
		return Unavailable;
	}

	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				// The second null check inside the lock stops two racing threads from each
				// building a TypeCode.
				if (_type == null) {
					StructMember[] members = new StructMember[0];
					_type = _orb().create_exception_tc(id(),
							"Unavailable", members);
				}
			}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosTransactions/Unavailable:1.0";
	}

}
