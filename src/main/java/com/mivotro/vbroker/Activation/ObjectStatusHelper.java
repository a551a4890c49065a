/*
 * Converts ObjectStatus records between their Java form and CORBA streams, Anys and a struct
 * TypeCode. read and write must handle the fields in the same order: the id as a CORBA long, then
 * the state through StateHelper, then the object reference. type() builds the TypeCode once and
 * caches it in _type for later calls.
 */
package com.mivotro.vbroker.Activation;

public final class ObjectStatusHelper {
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static ObjectStatus read(org.omg.CORBA.portable.InputStream _in) {
        ObjectStatus _result = new ObjectStatus();
        _result.unique_id = _in.read_long();
        _result.activation_state = StateHelper.read(_in);
        _result.objRef = _in.read_Object();
        return _result;
    }

    /**
     * A null activation_state makes StateHelper.write throw BAD_PARAM after unique_id is already
     * on the stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream _out, ObjectStatus _s) {
        _out.write_long(_s.unique_id);
        StateHelper.write(_out, _s.activation_state);
        _out.write_Object(_s.objRef);
    }

    public static void insert(org.omg.CORBA.Any any, ObjectStatus _s) {
        any.insert_Streamable(new ObjectStatusHolder(_s));
    }

    /**
     * An Any of the local CORBA.Any subclass hands the value out through a holder; any other Any
     * is decoded by reading its contents as a stream with read.
     */
    public static ObjectStatus extract(org.omg.CORBA.Any any) {
        ObjectStatus _s;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ObjectStatusHolder holder = new ObjectStatusHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            _s = holder.value;
        } else {
            _s = read(any.create_input_stream());
        }
        return _s;
    }

    /**
     * Builds the TypeCode lazily under a lock on TypeCode.class, checking _type again inside so a
     * thread that waited reuses the finished one; if the same thread re-enters while building, it
     * gets a recursive TypeCode for id() instead of looping.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[3];

                    {
                        // Member order must match the field order used by read and write.
                        members[0] = new org.omg.CORBA.StructMember("unique_id", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
                        members[1] = new org.omg.CORBA.StructMember("activation_state", StateHelper.type(), null);
                        members[2] = new org.omg.CORBA.StructMember("objRef", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref), null);
                        _type = _orb().create_struct_tc(id(), "ObjectStatus", members);
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/Activation/ObjectStatus:1.0";
    }

    // Set while the struct type code is being built, to handle recursive references
    private static boolean _initializing = false;
}
