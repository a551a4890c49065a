/*
 * Marshals Desc to and from CDR streams field by field, wraps it in Any values through DescHolder,
 * and builds its struct TypeCode once. read, write and the TypeCode all follow the same order: the
 * boolean, the host string, the object reference, the IIOP profile through its own helper, then
 * the repository ID and instance name strings. Changing the order in one place alone breaks
 * interoperation.
 */
package com.mivotro.vbroker.ObjLocation;

public final class DescHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static Desc read(org.omg.CORBA.portable.InputStream in) {
        // Each field read from the stream replaces the constructor default.
        Desc value =  new Desc();
        value.activable = in.read_boolean();
        value.agent_hostname = in.read_string();
        value.ref = in.read_Object();
        value.iiop_locator = com.mivotro.vbroker.IIOP.ProfileBodyValueHelper.read(in);
        value.repository_id = in.read_string();
        value.instance_name = in.read_string();
        return value;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, Desc value) {
        out.write_boolean(value.activable);
        out.write_string(value.agent_hostname);
        out.write_Object(value.ref);
        com.mivotro.vbroker.IIOP.ProfileBodyValueHelper.write(out, value.iiop_locator);
        out.write_string(value.repository_id);
        out.write_string(value.instance_name);
    }
    public static void insert(org.omg.CORBA.Any any, Desc value) {
        any.insert_Streamable(new DescHolder(value));
    }
    public static Desc extract(org.omg.CORBA.Any any) {
        Desc value;
        // The product Any can hand back the value through its holder; any other Any is decoded
        // from its input stream with read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            DescHolder _holder = new DescHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(_holder);
            value = _holder.value;
        } else {
            value = read(any.create_input_stream());
        }
        return value;
    }
    /**
     * The TypeCode lock is reentrant, so if building the members calls type() again on the same
     * thread, the flag makes that call return a recursive TypeCode by ID instead of looping.
     */
    private static boolean _initializing = false;
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    if (_initializing)
                        return _orb().create_recursive_tc(id());
                        _initializing = true;
                        // The six members appear in the same order that read and write use; the
                        // locator member takes its TypeCode from the IIOP profile helper.
                        org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[6];
                        members[0] = new org.omg.CORBA.StructMember("activable", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null);
                        members[1] = new org.omg.CORBA.StructMember("agent_hostname", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                        members[2] = new org.omg.CORBA.StructMember("ref", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref), null);
                        members[3] = new org.omg.CORBA.StructMember("iiop_locator", com.mivotro.vbroker.IIOP.ProfileBodyValueHelper.type(), null);
                        members[4] = new org.omg.CORBA.StructMember("repository_id", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                        members[5] = new org.omg.CORBA.StructMember("instance_name", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                        // _type is assigned before the flag is cleared, so later calls return the
                        // finished TypeCode.
                        _type = _orb().create_struct_tc(id(), "Desc", members); // Never mutated!
                        _initializing = false;
                }
            }
        }
        return _type;
    }
    public static String id() {
        return "IDL:valrovio.com/ObjLocation/Desc:1.0";
    }
}
