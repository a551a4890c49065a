/*
 * Marshals the field-less PollingGroupIsEmpty exception and builds its TypeCode on first use.
 * write emits only the repository id, and read verifies that id before it returns a new instance.
 * extract copies through a holder for the ORB's own Any subclass and otherwise decodes the Any's
 * stream with read.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class PollingGroupIsEmptyHelper {
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static PollingGroupIsEmpty read(InputStream input) {
        // A mismatched id raises MARSHAL, so a stream holding a different exception is never
        // turned into this type.
        if (!input.read_string().equals(id()))
            throw new MARSHAL("Mismatched repository id");

        PollingGroupIsEmpty result = new PollingGroupIsEmpty();
        return result;
    }

    public static void write(OutputStream output, PollingGroupIsEmpty value) {
        output.write_string(id());
    }

    public static void insert(Any any, PollingGroupIsEmpty value) {
        any.insert_Streamable(new PollingGroupIsEmptyHolder(value));
    }

    public static PollingGroupIsEmpty extract(Any any) {
        PollingGroupIsEmpty value = null;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            PollingGroupIsEmptyHolder holder = new PollingGroupIsEmptyHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            value = holder.value;
        } else
            value = read(any.create_input_stream());

        return value;
    }

    public static TypeCode type() {
        label88:
        {
            if (_type == null)
                synchronized (TypeCode.class) {
                    // The second null test runs under the lock and stops concurrent first callers
                    // from each creating a TypeCode.
                    if (_type != null)
                        break label88;

                    // No members, matching the empty wire form that write produces.
                    StructMember[] members = new StructMember[0];
                    _type = _orb().create_exception_tc(id(), "PollingGroupIsEmpty", members);
                }

        }

        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/RequestAgent/PollingGroupIsEmpty:1.0";
    }
}
