/*
 * Converts the environment value to and from CORBA streams and Any values, and builds its struct
 * TypeCode on first request. The wire form is just the one string, so read and write must stay in
 * step. insert boxes the value in a holder so the Any marshals it through write. extract gets it
 * back either from that holder or by reading a fresh input stream.
 */
package com.valrovio.VISTransactionsGuts;

public final class VisiOTSGutsHelper {
    /**
     * True only while type() is building the TypeCode, so a re-entrant call returns a recursive
     * TypeCode instead of starting the build again.
     */
    private static boolean _initializing = false;

    private static org.omg.CORBA.TypeCode _type;
	
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.valrovio.VISTransactionsGuts.VisiOTSGuts read(org.omg.CORBA.portable.InputStream in) {
        com.valrovio.VISTransactionsGuts.VisiOTSGuts result = new com.valrovio.VISTransactionsGuts.VisiOTSGuts();
        result.environment = in.read_string();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, com.valrovio.VISTransactionsGuts.VisiOTSGuts value) {
        out.write_string(value.environment);
    }

    public static void insert(org.omg.CORBA.Any any, com.valrovio.VISTransactionsGuts.VisiOTSGuts value) {
        any.insert_Streamable(new com.valrovio.VISTransactionsGuts.VisiOTSGutsHolder(value));
    }

    public static com.valrovio.VISTransactionsGuts.VisiOTSGuts extract(org.omg.CORBA.Any any) {
        com.valrovio.VISTransactionsGuts.VisiOTSGuts result;
        // The ORB's own Any subclass can return the stored holder directly. Any other Any is
        // decoded by reading its stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.valrovio.VISTransactionsGuts.VisiOTSGutsHolder holder = new com.valrovio.VISTransactionsGuts.VisiOTSGutsHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            result = holder.value;
        } else {
            result = read(any.create_input_stream());
        }
        return result;
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Checked again under the lock so threads that waited do not build a second TypeCode.
            synchronized(org.omg.CORBA.TypeCode.class) {
                if( _type != null)
                    return _type;
                if (com.valrovio.VISTransactionsGuts.VisiOTSGutsHelper._initializing)
                {
                    // Reached only on re-entry while the struct is being built. The placeholder
                    // refers to this type by its repository id.
                    return _orb().create_recursive_tc(com.valrovio.VISTransactionsGuts.VisiOTSGutsHelper.id());
                }
                com.valrovio.VISTransactionsGuts.VisiOTSGutsHelper._initializing = true;
                org.omg.CORBA.StructMember[] _members;
                _members = new org.omg.CORBA.StructMember[1];
                _members[0] = new org.omg.CORBA.StructMember();
                _members[0].name = "environment";
                _members[0].type = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
                _members[0].type_def = null;
                _type = _orb().create_struct_tc(com.valrovio.VISTransactionsGuts.VisiOTSGutsHelper.id(), "VisiOTSGuts", _members);
                com.valrovio.VISTransactionsGuts.VisiOTSGutsHelper._initializing = false;
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:valrovio.com/VISTransactionsGuts/VisiOTSGuts:1.0";
    }

}
