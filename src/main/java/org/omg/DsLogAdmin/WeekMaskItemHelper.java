/*
 * Marshals WeekMaskItem as an unsigned 16-bit days field followed by its IntervalsOfDay sequence,
 * and lazily builds the matching struct TypeCode. read and write use the same field order.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class WeekMaskItemHelper {
    private static ORB _orb() {
		return ORB.init();
    }

    private static boolean _initializing = false;

    public static WeekMaskItem read(InputStream _in) {
		WeekMaskItem value = new WeekMaskItem();
		// read_ushort returns a Java short, so wire values above 32767 appear negative; 65535
		// reads as -1.
		value.days = _in.read_ushort();
		value.intervals = IntervalsOfDayHelper.read( _in );
		return value;
    }

    public static void write(OutputStream _out, WeekMaskItem _s) {
		_out.write_ushort(_s.days);
		IntervalsOfDayHelper.write(_out, _s.intervals);
    }

    public static void insert(Any _a, WeekMaskItem _s) {
		_a.insert_Streamable(new WeekMaskItemHolder(_s));
    }

    public static WeekMaskItem extract(Any _a) {
		return read(_a.create_input_stream());
    }

    private static TypeCode _type = null;

    public static TypeCode type() {
		if (_type == null) {
		    synchronized(TypeCode.class) {
				if (_type == null) {
				    // A re-entrant call on the same thread while building, which the reentrant
				    // lock allows, returns a recursive TypeCode for id().
				    if (_initializing)
				    	return _orb().create_recursive_tc(id());

				    _initializing = true;
				    StructMember _members[] = new StructMember[2];

				    _members[0] = new StructMember("days", DaysOfWeekHelper.type(), null);
				    _members[1] = new StructMember("intervals", IntervalsOfDayHelper.type(), null);

				    _type = _orb().create_struct_tc(id(), "WeekMaskItem", _members);
				    // Cleared after the struct is built so later calls return the cached TypeCode.
				    _initializing = false;
				}
		    }
		}

		return _type;
    }

    public static String id() {
		return "IDL:omg.org/DsLogAdmin/WeekMaskItem:1.0";
    }
}
