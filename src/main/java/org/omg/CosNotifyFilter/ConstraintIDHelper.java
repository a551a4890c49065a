/*
 * Marshalling helper for ConstraintID, which is an alias of a CORBA long carried as a Java int.
 * read/write move it on streams, and insert/extract put it into or take it out of an Any. type()
 * builds the alias TypeCode once, lazily, from the primitive long TypeCode and this repository ID.
 */
package org.omg.CosNotifyFilter;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ConstraintIDHelper {
    private static ORB _orb() {
        return ORB.init();
    }

    public ConstraintIDHelper() {
        super();
    }

    public static int read(final InputStream input) {
        final int _result = input.read_long();
        return _result;
    }

    public static void write(final OutputStream output, final int value) {
        output.write_long(value);
    }

    public static void insert(final Any any, final int value) {
        // The Any is given the alias TypeCode before the value is inserted, so it is tagged as
        // ConstraintID rather than as a plain long.
        any.type(ConstraintIDHelper.type());
        any.insert_long(value);
    }

    public static int extract(final Any any) {
        return any.extract_long();
    }

    public static TypeCode type() {
        // Double-checked lock on TypeCode.class, so that concurrent first callers build the
        // TypeCode only once and later calls skip the lock.
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    TypeCode _member = null;
                    _member = _orb().get_primitive_tc(TCKind.tk_long);
                    _type = _orb().create_alias_tc(ConstraintIDHelper.id(), "ConstraintID", _member);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return _id;
    }

    private static TypeCode _type = null;

    private static String _id = "IDL:omg.org/CosNotifyFilter/ConstraintID:1.0";
}
