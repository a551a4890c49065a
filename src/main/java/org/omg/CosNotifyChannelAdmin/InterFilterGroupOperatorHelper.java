/*
 * Marshals the InterFilterGroupOperator enum as a CORBA long and moves it into and out of Any
 * values. insert writes the value into a scratch stream created by the Any, then has the Any read
 * it back under the enum TypeCode. extract reads the long straight from the Any's input stream and
 * converts it with from_int.
 */
package org.omg.CosNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InterFilterGroupOperatorHelper {

	private static TypeCode _type = null;

	private static ORB _orb() {
		return ORB.init();
	}

	public static InterFilterGroupOperator read(InputStream in) {
		return InterFilterGroupOperator.from_int(in.read_long());
	}

	public static void write(OutputStream out, InterFilterGroupOperator value) {
		// A null value is rejected with BAD_PARAM before anything is written.
		if (value == null) {
			throw new BAD_PARAM("Invalid array length");
		}
		out.write_long(value.value());
	}

	public static void insert(Any any, InterFilterGroupOperator value) {
		OutputStream out = any.create_output_stream();
		write(out, value);
		InputStream in = out.create_input_stream();
		any.read_value(in, type());
	}

	public static InterFilterGroupOperator extract(Any any) {
		return read(any.create_input_stream());
	}

	public static TypeCode type() {
		// If this is the first call to type(), initialize TypeCode _type
		if (_type == null) {
			synchronized (TypeCode.class) { // In case we have multiple
											// threads.
				if (_type == null) {
					// The order of the members sets the enum positions in the TypeCode: AND_OP is
					// 0 and OR_OP is 1.
					String[] members = {"AND_OP", "OR_OP"};
					_type = _orb().create_enum_tc(id(), "InterFilterGroupOperator",
							members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosNotifyChannelAdmin/InterFilterGroupOperator:1.0";
	}
}
