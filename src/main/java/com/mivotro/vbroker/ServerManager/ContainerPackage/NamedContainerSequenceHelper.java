/*
 * Marshals arrays of NamedContainer as an IDL sequence: a signed 32-bit count followed by each
 * element through NamedContainerHelper. It also supports Any insertion and extraction and provides
 * an alias TypeCode over an unbounded sequence.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import org.omg.CORBA.Any;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NamedContainerSequenceHelper {
	private static TypeCode _type;

	/**
	 * read returns this for every zero-length sequence, so all empty results share one array
	 * instance.
	 */
	public static final NamedContainer EMPTY_LIST[] = {};

	private static ORB _orb() {
		return ORB.init();
	}

	public static NamedContainer[] read(InputStream _in) {
		int _len0 = _in.read_long();
		// The count arrives as a signed int; negative values are rejected with MARSHAL before any
		// element is read.
		if (_len0 < 0)
			throw new MARSHAL("Invalid sequence length");
		NamedContainer _result[];
		if (_len0 != 0) {
			// Elements are gathered into a growing list, so the final array is sized from the
			// elements actually decoded rather than allocated up front from the wire count.
			List<NamedContainer> _list = new ArrayList<NamedContainer>();
			for (int _o1 = 0; _o1 < _len0; ++_o1)
				_list.add(NamedContainerHelper.read(_in));
			_result = _list.toArray(new NamedContainer[_list.size()]);
		} else {
			_result = EMPTY_LIST;
		}
		return _result;
	}

	public static void write(OutputStream _out, NamedContainer _s[]) {
		if (_s == null)
			throw new BAD_PARAM("Null parameter");
		_out.write_long(_s.length);
		for (int _i0 = 0; _i0 < _s.length; ++_i0) {
			// The count and any earlier elements are already written when a null element is found,
			// so this BAD_PARAM leaves a partly written stream.
			if (_s[_i0] == null)
				throw new BAD_PARAM("Invalid array length");
			NamedContainerHelper.write(_out, _s[_i0]);
		}
	}

	public static void insert(Any _a, NamedContainer _s[]) {
		_a.type(type());
		_a.insert_Streamable(new NamedContainerSequenceHolder(_s));
	}

	public static NamedContainer[] extract(Any _a) {
		NamedContainer _result[];
		if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
			NamedContainerSequenceHolder _h = new NamedContainerSequenceHolder();
			((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);
			_result = _h.value;
		} else {
			_result = NamedContainerSequenceHelper.read(_a.create_input_stream());
		}
		return _result;
	}

	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					// Bound 0 makes the sequence unbounded, and the alias gives it the
					// NamedContainerSequence id.
					TypeCode _tc0 = _orb().create_sequence_tc(0,
							NamedContainerHelper.type());
					_type = _orb().create_alias_tc(
							NamedContainerSequenceHelper.id(),
							"NamedContainerSequence", _tc0);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/ServerManager/Container/NamedContainerSequence:1.0";
	}
}
