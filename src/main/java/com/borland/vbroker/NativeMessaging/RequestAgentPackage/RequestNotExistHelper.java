/*
 * Reads, writes and wraps the field-less RequestNotExist exception, and creates its TypeCode on
 * first use. The stream form is only the repository id string, which read checks before it builds
 * an instance. extract takes the holder route for the ORB's own Any subclass and otherwise calls
 * read on the Any's stream.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestNotExistHelper {
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static RequestNotExist read(InputStream input) {
        // Any id other than id() raises MARSHAL; no further data follows the id.
        if (!input.read_string().equals(id()))
            throw new MARSHAL("Mismatched repository id");

        RequestNotExist result = new RequestNotExist();
        return result;
    }

    public static void write(OutputStream output, RequestNotExist value) {
        output.write_string(id());
    }

    public static void insert(Any any, RequestNotExist value) {
        any.insert_Streamable(new RequestNotExistHolder(value));
    }

    public static RequestNotExist extract(Any any) {
        RequestNotExist value = null;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            RequestNotExistHolder holder = new RequestNotExistHolder();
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
                    // The null test is rechecked inside the lock, so only the first caller that
                    // reaches this point builds the TypeCode.
                    if (_type != null)
                        break label88;

                    // The member array is empty because the exception has no fields.
                    StructMember[] members = new StructMember[0];
                    _type = _orb().create_exception_tc(id(), "RequestNotExist", members);
                }

        }

        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/RequestAgent/RequestNotExist:1.0";
    }
}
