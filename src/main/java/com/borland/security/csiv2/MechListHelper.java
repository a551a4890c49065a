/*
 * Marshals a MechList, a length-prefixed sequence of CompoundSecMechValue, on CORBA streams and
 * Any values. Each element is handled by CompoundSecMechValueHelper. The alias TypeCode is built
 * once and cached. The holder class uses read, write and type when it is streamed.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class MechListHelper
{

	public MechListHelper() { }

	private static ORB _orb() {
		return ORB.init();
}

	/**
	 * Reads a long count and then that many elements; a count of zero returns the shared
	 * EMPTY_LIST instead of a new array.
	 */
	public static CompoundSecMechValue[] read(InputStream _in) {
		CompoundSecMechValue[] _vec;
		int _length = _in.read_long();
		if (_length != 0) {
			_vec = new CompoundSecMechValue[_length];
		for (int i=0; i<_vec.length; i++) {
			_vec[i] = CompoundSecMechValueHelper.read(_in);
	}
		} else {
			_vec = EMPTY_LIST;
}
		return _vec;
}

	/**
	 * Writes the length first, then each element in index order, matching what read expects.
	 */
	public static void write(OutputStream _out, CompoundSecMechValue _data[]) {
		if (_data == null) {
			throw new BAD_PARAM("Null parameter");
		}
		_out.write_long(_data.length);
	for (int i=0; i<_data.length; i++) {
		CompoundSecMechValueHelper.write(_out, _data[i]);
}
}

	public static void insert(Any any, CompoundSecMechValue[] data) {
		any.type(type());
	any.insert_Streamable(new MechListHolder(data));
}

	/**
	 * A VisiBroker Any is unpacked through a MechListHolder; any other Any is decoded from its
	 * input stream with read.
	 */
	public static CompoundSecMechValue[] extract(Any any) {
		CompoundSecMechValue[] value;
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			MechListHolder holder = new MechListHolder();
		((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
		value = holder.value;
		} else {
			InputStream in = any.create_input_stream();
			value = read(in);
		}
		return value;
	}

	private static TypeCode _type;
	/**
	 * Uses double-checked locking on TypeCode.class; the bound of 0 makes the sequence unbounded,
	 * and the alias wraps it under this repository id.
	 */
	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					TypeCode underlying_type = _orb().create_sequence_tc(0, CompoundSecMechValueHelper.type());
					_type = _orb().create_alias_tc(id(), "MechList", underlying_type);
	}
	}
	}
		return _type;
	}

	public static String id() {
		return "IDL:borland.com/csiv2/MechList:1.0";
	}

	/**
	 * Shared by every empty read, so callers receiving a zero-length list all get this same array.
	 */
	public static final CompoundSecMechValue[] EMPTY_LIST = new CompoundSecMechValue[0];

}
