/*
 * Marshals the exception and describes it with an exception TypeCode. The wire form is the
 * repository id, then filename, sourceFileName and sourceLineNumber as an unsigned long, so read
 * and write must keep that order. An Any is handled through the holder when it is the ORB's own
 * subclass, otherwise through a stream.
 */
package com.valrovio.VISTransactionsSupport;

public final class FileOpenHelper {
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.valrovio.VISTransactionsSupport.FileOpen read(org.omg.CORBA.portable.InputStream in) {
        // The leading id is checked before any field is read. A different id raises MARSHAL, so
        // data for another exception is rejected.
        if (! in.read_string().equals(id())) {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        }
        com.valrovio.VISTransactionsSupport.FileOpen result = new com.valrovio.VISTransactionsSupport.FileOpen();
        result.filename = in.read_string();
        result.sourceFileName = in.read_string();
        result.sourceLineNumber = in.read_ulong();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, com.valrovio.VISTransactionsSupport.FileOpen value) {
        // The id goes first so that read can verify it.
        out.write_string(id());
        out.write_string(value.filename);
        out.write_string(value.sourceFileName);
        out.write_ulong(value.sourceLineNumber);
    }

    public static void insert(org.omg.CORBA.Any any, com.valrovio.VISTransactionsSupport.FileOpen value) {
        any.insert_Streamable(new com.valrovio.VISTransactionsSupport.FileOpenHolder(value));
    }

    public static com.valrovio.VISTransactionsSupport.FileOpen extract(org.omg.CORBA.Any any) {
        com.valrovio.VISTransactionsSupport.FileOpen result;
        // Only the ORB's own Any subclass can hand back the holder. Other Any values are read from
        // their stream, and the id check still applies.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.valrovio.VISTransactionsSupport.FileOpenHolder holder = new com.valrovio.VISTransactionsSupport.FileOpenHolder();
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
                org.omg.CORBA.StructMember[] _members;
                _members = new org.omg.CORBA.StructMember[3];
                _members[0] = new org.omg.CORBA.StructMember();
                _members[0].name = "filename";
                _members[0].type = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
                _members[0].type_def = null;
                _members[1] = new org.omg.CORBA.StructMember();
                _members[1].name = "sourceFileName";
                _members[1].type = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
                _members[1].type_def = null;
                _members[2] = new org.omg.CORBA.StructMember();
                _members[2].name = "sourceLineNumber";
                _members[2].type = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong);
                _members[2].type_def = null;
                // Members are listed in wire order, and any change to their order or kinds must
                // also be made in read and write.
                _type = _orb().create_exception_tc(id(), "FileOpen", _members);
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:valrovio.com/VISTransactionsSupport/FileOpen:1.0";
    }

}
