/*
 * Marshals the field-less NameInvalid exception as just its repository id and checks that id on
 * read. It also lazily builds one exception TypeCode with no members, which every later call
 * reuses.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NameInvalidHelper {
	private static TypeCode _type;

	private static ORB _orb() {
		return ORB.init();
	}

	public static NameInvalid read(InputStream _in) {
		// Any other id means the stream carries a different exception. Because no reason is sent,
		// the rebuilt exception's message is only the bare id.
		if (!_in.read_string().equals(NameInvalidHelper.id())) {
			throw new MARSHAL("Mismatched repository id");
		}
		return new NameInvalid();
	}

	public static void write(OutputStream _out, NameInvalid _s) {
		_out.write_string(NameInvalidHelper.id());
	}

	public static void insert(Any _a, NameInvalid _s) {
		_a.insert_Streamable(new NameInvalidHolder(_s));
	}

	public static NameInvalid extract(Any _a) {
		NameInvalid _result;
		if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
			NameInvalidHolder _h = new NameInvalidHolder();
			((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);
			_result = _h.value;
		} else {
			_result = NameInvalidHelper.read(_a.create_input_stream());
		}
		return _result;
	}

	public static TypeCode type() {
		if (_type == null) {
			// The null check is repeated under the TypeCode.class lock, so threads that race on
			// the first call still build the TypeCode only once.
			synchronized (TypeCode.class) {
				if (_type == null) {
					StructMember _members[] = new StructMember[0];
					_type = _orb().create_exception_tc(NameInvalidHelper.id(),
							"NameInvalid", _members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/ServerManager/Container/NameInvalid:1.0";
	}
}
