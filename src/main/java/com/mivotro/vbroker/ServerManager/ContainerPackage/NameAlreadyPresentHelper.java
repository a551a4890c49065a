/*
 * Marshals the field-less NameAlreadyPresent exception, so only its repository id travels on the
 * wire: write emits the id, read checks it, and Any insertion and extraction go through a holder.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NameAlreadyPresentHelper {
	private static TypeCode _type;

	private static ORB _orb() {
		return ORB.init();
	}

	public static NameAlreadyPresent read(InputStream _in) {
		// The id is the exception's only content, so a mismatch means the stream holds some other
		// exception. The reason text is never sent, so the rebuilt exception carries only the bare
		// id.
		if (!_in.read_string().equals(NameAlreadyPresentHelper.id())) {
			throw new MARSHAL("Mismatched repository id");
		}
		return new NameAlreadyPresent();
	}

	public static void write(OutputStream _out, NameAlreadyPresent _s) {
		_out.write_string(NameAlreadyPresentHelper.id());
	}

	public static void insert(Any _a, NameAlreadyPresent _s) {
		_a.insert_Streamable(new NameAlreadyPresentHolder(_s));
	}

	public static NameAlreadyPresent extract(Any _a) {
		NameAlreadyPresent _result;
		// The vendor Any hands back the stored holder directly, while any other Any is decoded
		// from its input stream through read.
		if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
			NameAlreadyPresentHolder _h = new NameAlreadyPresentHolder();
			((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);
			_result = _h.value;
		} else {
			_result = NameAlreadyPresentHelper.read(_a.create_input_stream());
		}
		return _result;
	}

	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					StructMember _members[] = new StructMember[0];
					_type = _orb().create_exception_tc(
							NameAlreadyPresentHelper.id(),
							"NameAlreadyPresent", _members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/ServerManager/Container/NameAlreadyPresent:1.0";
	}
}
