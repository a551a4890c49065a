/*
 * Marshals IntervalsOfDay, an unbounded sequence of Time24Interval, as a CORBA long count followed
 * by that many elements, each written by Time24IntervalHelper. read rejects a negative count with
 * MARSHAL and returns the shared EMPTY_LIST for a count of zero. write refuses a null array or a
 * null element with BAD_PARAM. type() wraps a sequence TypeCode in an alias TypeCode once and
 * caches the result.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class IntervalsOfDayHelper {
	private static ORB _orb() {
		return ORB.init();
	}

	/**
	 * A zero-length array, so sharing it is harmless. It is returned for empty sequences and also
	 * serves as the element-type template for toArray.
	 */
	public final static Time24Interval[] EMPTY_LIST = new Time24Interval[0];

	public static Time24Interval[] read(InputStream in) {
		Time24Interval[] result;
		int len = in.read_long();
		// A negative length is rejected as MARSHAL; elements are collected as they are read.
		if (len < 0) {
			throw new MARSHAL("Invalid sequence length");
		}
		if (len != 0) {
			ArrayList<Time24Interval> list = new ArrayList<Time24Interval>();
			for (int i = 0; i < len; ++i)
				list.add(Time24IntervalHelper.read(in));
			// The template is empty, so toArray allocates a new array of exactly len elements.
			result = list.toArray(EMPTY_LIST);
		} else {
			result = EMPTY_LIST;
		}
		return result;
	}

	public static void write(OutputStream out, Time24Interval[] x) {
		if (x == null) {
			throw new BAD_PARAM("Null parameter");
		}
		// The count goes out before the elements, and a null element is only found inside the
		// loop. For {a, null}, the count 2 and element a are already written when BAD_PARAM is
		// thrown.
		out.write_long(x.length);
		for (int i = 0; i < x.length; ++i) {
			if (x[i] != null) {
				Time24IntervalHelper.write(out, x[i]);
			} else {
				throw new BAD_PARAM("Invalid array length");
			}
		}
	}

	public static void insert(Any a, Time24Interval[] x) {
		a.type(type());
		a.insert_Streamable(new IntervalsOfDayHolder(x));
	}

	public static Time24Interval[] extract(Any a) {
		InputStream in = a.create_input_stream();
		return read(in);
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					// A bound of 0 makes the sequence TypeCode unbounded.
					TypeCode _inner = _orb().create_sequence_tc(0, Time24IntervalHelper.type());
					_type = _orb().create_alias_tc(id(), "IntervalsOfDay", _inner);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/DsLogAdmin/IntervalsOfDay:1.0";
	}
}
