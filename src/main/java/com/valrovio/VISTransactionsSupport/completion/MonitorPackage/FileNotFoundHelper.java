/*
 * Converts the exception between its wire form, an Any and a TypeCode. Only the repository id
 * string crosses the wire: write puts it out, and read accepts only that exact id and builds a
 * new, empty exception. Any values carry the exception through its holder, and the TypeCode is
 * created lazily and reused.
 */
package com.valrovio.VISTransactionsSupport.completion.MonitorPackage;

public final class FileNotFoundHelper {
    /**
     * Holds the TypeCode after its first construction; null before that.
     */
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound read(org.omg.CORBA.portable.InputStream _input) {
        final String id = _input.read_string();

        // A different id means the stream carries another type, so MARSHAL is thrown.
        if (!id.equals(id())) {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        }

        return new com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound();
    }

    public static void write(org.omg.CORBA.portable.OutputStream _output,
                             com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound _value) {
        // _value is never touched, so null writes the same bytes.
        _output.write_string(id());
    }

    public static void insert(org.omg.CORBA.Any _any,
                              com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound _value) {
        _any.insert_Streamable(new com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFoundHolder(_value));
    }

    public static com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound extract(org.omg.CORBA.Any _any) {
        com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound _value = null;

        if (_any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFoundHolder _holder =
                new com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFoundHolder();

            ((com.mivotro.vbroker.CORBA.Any)_any).extract_Streamable(_holder);

            _value = _holder.value;
        }
        else {
            _value = read(_any.create_input_stream());
        }

        return _value;
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Checking again under the lock keeps two threads that both saw null from each
            // building a TypeCode.
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // An empty member list matches an exception that carries no fields.
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
                    _type = _orb().create_exception_tc(id(), "FileNotFound", _members);
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:valrovio.com/VISTransactionsSupport/completion/Monitor/FileNotFound:1.0";
    }
}
