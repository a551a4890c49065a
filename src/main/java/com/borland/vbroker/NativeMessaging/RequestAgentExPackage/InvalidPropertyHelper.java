/*
 * Converts InvalidProperty values to and from CORBA streams and Any values, and builds their
 * exception TypeCode on first use. On the wire the value is the repository id string followed by
 * the name string, so write and read must keep that order. extract copies the held value through a
 * holder for the ORB's own Any subclass, and otherwise decodes with read.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentExPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InvalidPropertyHelper {
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static InvalidProperty read(InputStream input) {
        // The leading string must equal id(); any other id raises MARSHAL before the name is read.
        if (!input.read_string().equals(id()))
            throw new MARSHAL("Mismatched repository id");

        InvalidProperty result = new InvalidProperty();
        result.name = input.read_string();
        return result;
    }

    public static void write(OutputStream output, InvalidProperty value) {
        output.write_string(id());
        output.write_string(value.name);
    }

    public static void insert(Any any, InvalidProperty value) {
        any.insert_Streamable(new InvalidPropertyHolder(value));
    }

    public static InvalidProperty extract(Any any) {
        InvalidProperty value = null;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            InvalidPropertyHolder holder = new InvalidPropertyHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            value = holder.value;
        } else
            value = read(any.create_input_stream());

        return value;
    }

    public static TypeCode type() {
        label96:
        {
            // The null test is repeated inside the lock, so threads that raced past the outer test
            // do not build a second TypeCode.
            if (_type == null)
                synchronized (TypeCode.class) {
                    if (_type != null)
                        break label96;

                    StructMember[] members = new StructMember[1];
                    // A single string member named name, matching what write puts after the id.
                    members[0] = new StructMember("name", _orb().get_primitive_tc(TCKind.tk_string), null);
                    _type = _orb().create_exception_tc(id(), "InvalidProperty", members);
                }

        }

        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/RequestAgentEx/InvalidProperty:1.0";
    }
}
