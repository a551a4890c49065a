/*
 * Marshals NamedContainer in field order name, value, is_replaceable, handing the Container field
 * to ContainerHelper. It builds the struct TypeCode once, guarding against re-entry while the
 * member TypeCodes are being built.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import com.mivotro.vbroker.ServerManager.ContainerHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NamedContainerHelper {
	private static boolean _initializing = false;
	private static TypeCode _type;

	private static ORB _orb() {
		return ORB.init();
	}

	public static NamedContainer read(InputStream _in) {
		NamedContainer _result = new NamedContainer();
		// The read order must mirror write exactly: a string, then the Container, then a boolean.
		_result.name = _in.read_string();
		_result.value = ContainerHelper.read(_in);
		_result.is_replaceable = _in.read_boolean();
		return _result;
	}

	public static void write(OutputStream _out, NamedContainer _s) {
		_out.write_string(_s.name);
		ContainerHelper.write(_out, _s.value);
		_out.write_boolean(_s.is_replaceable);
	}

	public static void insert(Any _a, NamedContainer _s) {
		_a.insert_Streamable(new NamedContainerHolder(_s));
	}

	public static NamedContainer extract(Any _a) {
		NamedContainer _result;
		if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
			NamedContainerHolder _h = new NamedContainerHolder();
			((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);
			_result = _h.value;
		} else {
			_result = NamedContainerHelper.read(_a.create_input_stream());
		}
		return _result;
	}

	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					// ContainerHelper.type() may lead back here on the same thread, which already
					// holds the reentrant lock. _initializing makes that nested call get a
					// recursive TypeCode naming this id instead of starting the build again, while
					// other threads wait on the lock.
					if (!_initializing) {
						_initializing = true;
						StructMember _members[] = new StructMember[3];
						_members[0] = new StructMember("name", _orb()
								.get_primitive_tc(TCKind.tk_string), null);
						_members[1] = new StructMember("value", ContainerHelper
								.type(), null);
						_members[2] = new StructMember("is_replaceable", _orb()
								.get_primitive_tc(TCKind.tk_boolean), null);
						_type = _orb().create_struct_tc(
								NamedContainerHelper.id(), "NamedContainer",
								_members);
						_initializing = false;
					} else {
						// The recursive TypeCode is returned without being stored in _type, so the
						// outer call still finishes and stores the full struct TypeCode.
						return _orb().create_recursive_tc(
								NamedContainerHelper.id());
					}
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/ServerManager/Container/NamedContainer:1.0";
	}
}
