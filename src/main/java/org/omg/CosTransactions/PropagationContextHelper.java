/*
 * Converts PropagationContext to and from CDR streams and Any values, and builds its struct
 * TypeCode. read and write move the fields in the same order: the timeout as unsigned long, the
 * current identity, a signed count followed by that many parent identities, then the Any. The two
 * methods must therefore change together.
 */
package org.omg.CosTransactions;

public final class PropagationContextHelper {
	private static boolean _initializing = false;
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static PropagationContext read(
			org.omg.CORBA.portable.InputStream _in) {
		PropagationContext value = new PropagationContext();
		// The timeout travels as an IDL unsigned long in a Java int, so values above 2147483647
		// arrive negative.
		value.timeout = _in.read_ulong();
		value.current = org.omg.CosTransactions.TransIdentityHelper.read(_in);
		// A zero count gives an empty array, never null. A negative count is rejected as
		// MARSHAL.
		int count = _in.read_long();
		if (count < 0)
			throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
		java.util.List<TransIdentity> parents = new java.util.ArrayList<TransIdentity>();
		for (int i = 0; i < count; ++i) {
			parents.add(org.omg.CosTransactions.TransIdentityHelper
					.read(_in));
		}
		value.parents = parents.toArray(new TransIdentity[parents.size()]);

		value.implementation_specific_data = _in.read_any();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out,
			PropagationContext value) {
		_out.write_ulong(value.timeout);
		// A null current, null parents or any null parent element is rejected with BAD_PARAM.
		// Whatever was already written, such as the timeout, stays on the stream.
		if (value.current == null)
			throw new org.omg.CORBA.BAD_PARAM("Invalid array length");

		org.omg.CosTransactions.TransIdentityHelper.write(_out, value.current);
		if (value.parents == null)
			throw new org.omg.CORBA.BAD_PARAM("Null parameter");

		_out.write_long(value.parents.length);
		for (int i = 0; i < value.parents.length; ++i) {
			if (value.parents[i] == null)
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");

			org.omg.CosTransactions.TransIdentityHelper.write(_out,
					value.parents[i]);
		}

		_out.write_any(value.implementation_specific_data);
	}

	public static void insert(org.omg.CORBA.Any _a, PropagationContext value) {
		PropagationContextHolder _h = new PropagationContextHolder(value);
		_a.insert_Streamable(_h);
	}

	/**
	 * An Any of the ORB-specific subclass is extracted through a holder; any other Any is decoded
	 * by read from its input stream.
	 */
	public static PropagationContext extract(org.omg.CORBA.Any _a) {
		if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
			PropagationContextHolder _h = new PropagationContextHolder();
			((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);
			return _h.value;
		}

		org.omg.CORBA.portable.InputStream _in = _a.create_input_stream();
		return read(_in);
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					// Building the member TypeCodes can call back into this method on the same
					// thread, since the monitor is reentrant. That call gets a recursive TypeCode
					// by repository id instead of looping. The other helpers lock the same
					// TypeCode.class monitor.
					if (_initializing) {
						return _orb().create_recursive_tc(id());
					} else {
						_initializing = true;
						org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[4];
						org.omg.CORBA.TypeCode _tcOf_members0 = null;
						_tcOf_members0 = _orb().get_primitive_tc(
								org.omg.CORBA.TCKind.tk_ulong);
						_members0[0] = new org.omg.CORBA.StructMember(
								"timeout", _tcOf_members0, null);
						_tcOf_members0 = org.omg.CosTransactions.TransIdentityHelper
								.type();
						_members0[1] = new org.omg.CORBA.StructMember(
								"current", _tcOf_members0, null);
						// Bound 0 makes the parents sequence unbounded.
						_tcOf_members0 = _orb().create_sequence_tc(
								0,
								org.omg.CosTransactions.TransIdentityHelper
										.type());
						_members0[2] = new org.omg.CORBA.StructMember(
								"parents", _tcOf_members0, null);
						_tcOf_members0 = _orb().get_primitive_tc(
								org.omg.CORBA.TCKind.tk_any);
						_members0[3] = new org.omg.CORBA.StructMember(
								"implementation_specific_data", _tcOf_members0,
								null);
						_type = _orb().create_struct_tc(id(),
								"PropagationContext", _members0);
						_initializing = false;
					}

				}
			}
		}

		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosTransactions/PropagationContext:1.0";
	}
}
