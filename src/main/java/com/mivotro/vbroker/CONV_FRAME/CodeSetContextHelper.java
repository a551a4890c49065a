/*
 * Marshals a CodeSetContext to and from CORBA streams and Any values, and builds its struct
 * TypeCode. Both fields travel as unsigned longs with char_data first, so read, write and the
 * member list in type() must keep that same order. extract takes a holder path for the broker's
 * own Any and otherwise decodes the Any's input stream.
 */
package com.mivotro.vbroker.CONV_FRAME;

/**
Summary: Codeset Context

Description: CodeSetContext Service context 
*/

public final class CodeSetContextHelper {
	private static boolean _initializing = false;
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static CodeSetContext read(org.omg.CORBA.portable.InputStream in) {
		CodeSetContext _c = new CodeSetContext();
		_c.char_data = in.read_ulong();
		_c.wchar_data = in.read_ulong();
		return _c;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, CodeSetContext _c) {
		out.write_ulong(_c.char_data);
		out.write_ulong(_c.wchar_data);
	}

	public static void insert(org.omg.CORBA.Any a, CodeSetContext s) {
		a.insert_Streamable(new CodeSetContextHolder(s));
	}

	public static CodeSetContext extract(org.omg.CORBA.Any a) {
		CodeSetContext result;
		// The broker's own Any can hand its stored streamable to a holder; any other Any is
		// decoded from its input stream.
		if (a instanceof com.mivotro.vbroker.CORBA.Any) {
			CodeSetContextHolder _h = new CodeSetContextHolder();
			((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(_h);
			result = _h.value;
		} else {
			result = read(a.create_input_stream());
		}
		return result;
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					// While this thread builds the members, a re-entrant call on the same thread
					// gets a recursive TypeCode for the id instead of starting over.
					if (_initializing) {
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;
					org.omg.CORBA.StructMember _fields[] =
						new org.omg.CORBA.StructMember[2];
					_fields[0] =
						new org.omg.CORBA.StructMember(
							"char_data",
							CodeSetIdHelper.type(),
							null);
					_fields[1] =
						new org.omg.CORBA.StructMember(
							"wchar_data",
							CodeSetIdHelper.type(),
							null);
					_type =
						_orb().create_struct_tc(
							id(),
							"CodeSetContext",
							_fields);
					_initializing = false;
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/CONV_FRAME/CodeSetContext:1.0";
	}
}
