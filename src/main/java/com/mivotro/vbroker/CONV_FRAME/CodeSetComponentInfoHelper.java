/*
 * Converts CodeSetComponentInfo between its Java form and CORBA streams, Anys and a struct
 * TypeCode, delegating each of its two components to CodeSetComponentHelper. On the wire the char
 * component comes first and the wide char component second; read, write and type() all keep that
 * order. type() builds its TypeCode once and caches it.
 */
package com.mivotro.vbroker.CONV_FRAME;

public final class CodeSetComponentInfoHelper {
    private static org.omg.CORBA.TypeCode _type;


    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }


    public static CodeSetComponentInfo read(org.omg.CORBA.portable.InputStream _in) {
        CodeSetComponentInfo _result;

        _result = new CodeSetComponentInfo();
        _result.ForCharData = CodeSetComponentHelper.read(_in);
        _result.ForWcharData = CodeSetComponentHelper.read(_in);
        return _result;
    }


    /**
     * A null char component throws BAD_PARAM before anything is written; a null wide char
     * component throws only after the char component is already on the stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream _out, CodeSetComponentInfo _s) {
        if (_s.ForCharData == null) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        CodeSetComponentHelper.write(_out, _s.ForCharData);
        if (_s.ForWcharData == null) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        CodeSetComponentHelper.write(_out, _s.ForWcharData);
    }


    public static void insert(org.omg.CORBA.Any any, CodeSetComponentInfo _s) {
        any.insert_Streamable(new CodeSetComponentInfoHolder(_s));
    }


    /**
     * An Any of the local CORBA.Any subclass yields the value through a holder; any other Any is
     * decoded by reading its contents with read.
     */
    public static CodeSetComponentInfo extract(org.omg.CORBA.Any any) {
        CodeSetComponentInfo _s;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            CodeSetComponentInfoHolder holder = new CodeSetComponentInfoHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            _s = holder.value;
        } else {
            _s = read(any.create_input_stream());
        }
        return _s;
    }


    /**
     * Built under a lock on TypeCode.class with a second check inside; a re-entrant call on the
     * same thread while building gets a recursive TypeCode for id().
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;

                    {
                        org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];

                        members[0] = new org.omg.CORBA.StructMember("ForCharData", CodeSetComponentHelper.type(), null);
                        members[1] = new org.omg.CORBA.StructMember("ForWcharData", CodeSetComponentHelper.type(), null);
                        _type = _orb().create_struct_tc(id(), "CodeSetComponentInfo", members);
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }


    public static String id() {
        return "IDL:mivotro.com/CONV_FRAME/CodeSetComponentInfo:1.0";
    }

    // Set while the struct type code is being built, to handle recursive references
    private static boolean _initializing = false;
}
