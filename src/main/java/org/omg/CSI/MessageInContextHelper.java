/*
 * Marshals the MessageInContext struct as a ulonglong client context id followed by a boolean
 * discard flag. read, write and the StructMember list in type() all keep that field order, and
 * changing it in one place alone breaks interoperability. insert and extract go through a holder,
 * with extract falling back to decoding the Any's stream. type() builds the struct TypeCode once,
 * under a class-wide lock.
 */
package org.omg.CSI;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class MessageInContextHelper {


    private static boolean _initializing = false;
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static org.omg.CSI.MessageInContext read(org.omg.CORBA.portable.InputStream istream) {
        org.omg.CSI.MessageInContext value = new org.omg.CSI.MessageInContext();
        // The field order here must match write and the member order in type().
        value.client_context_id = istream.read_ulonglong();
        value.discard_context = istream.read_boolean();
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.CSI.MessageInContext value) {

        ostream.write_ulonglong(value.client_context_id);
        ostream.write_boolean(value.discard_context);
    }

    public static void insert(org.omg.CORBA.Any any, org.omg.CSI.MessageInContext value) {

        any.insert_Streamable(new org.omg.CSI.MessageInContextHolder(value));
    }

    public static org.omg.CSI.MessageInContext extract(org.omg.CORBA.Any any) {

        org.omg.CSI.MessageInContext tmpVal;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            org.omg.CSI.MessageInContextHolder holder = new org.omg.CSI.MessageInContextHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            tmpVal = holder.value;
        } else {
            tmpVal = org.omg.CSI.MessageInContextHelper.read(any.create_input_stream());
        }

        return tmpVal;
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {

            synchronized (TypeCode.class) {
                if (_type == null) {
                    // A re-entrant request from the same thread during construction gets a
                    // recursive TypeCode rather than a partly built one.
                    if (_initializing) return _orb().create_recursive_tc(id());
                    else {
                        _initializing = true;
                        org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[2];
                        org.omg.CORBA.StructMember str0 = new org.omg.CORBA.StructMember();
                        str0.name = "client_context_id";
                        // Uses ContextIdHelper's TypeCode for this field, so the struct reports
                        // the alias rather than a bare ulonglong.
                        str0.type = org.omg.CSI.ContextIdHelper.type();
                        _members0[0] = str0;
                        str0 = new org.omg.CORBA.StructMember();
                        str0.name = "discard_context";
                        str0.type = _orb().get_primitive_tc(TCKind.tk_boolean);
                        _members0[1] = str0;

                        _type = _orb().create_struct_tc(id(), "MessageInContext", _members0);
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/MessageInContext:1.0";
    }

}
