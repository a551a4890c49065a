/*
 * Marshals the SSL struct as three unsigned shorts in the order target_supports, target_requires,
 * port, and moves it in and out of Any values through SSLHolder. read and write must keep this
 * field order, which is the same order as the members of the struct TypeCode that type() builds.
 * extract fills a holder directly for one Any subclass and otherwise decodes with read.
 */
package org.omg.SSLIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CSIIOP.AssociationOptionsHelper;

public final class SSLHelper {

    private static ORB _orb() {
        return ORB.init();
    }

    public static SSL read(InputStream _input) {
        SSL __value = new SSL();
        __value.target_supports = _input.read_ushort();
        __value.target_requires = _input.read_ushort();
        __value.port = _input.read_ushort();
        return __value;
    }

    public static void write(OutputStream _output, SSL __value) {
        _output.write_ushort(__value.target_supports);
        _output.write_ushort(__value.target_requires);
        _output.write_ushort(__value.port);
    }

    public static void insert(Any __any, SSL __value) {
        SSLHolder ih = new SSLHolder(__value);
        __any.insert_Streamable(ih);
    }

    public static SSL extract(Any __any) {
        if (__any instanceof com.mivotro.vbroker.CORBA.Any) {
            SSLHolder ih = new SSLHolder();
            ((com.mivotro.vbroker.CORBA.Any) __any).extract_Streamable(ih);
            return ih.value;
        }
        InputStream _input = __any.create_input_stream();
        return read(_input);
    }

    /**
     * True only while type() is assembling the struct TypeCode, so a nested call into type() on
     * the same thread can detect the build in progress.
     */
    private static boolean _initializing = false;
    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null) {
                    // The lock on TypeCode.class is reentrant. So if building the members calls
                    // back into type() on this thread, it gets a recursive TypeCode for this id
                    // instead of starting a second build.
                    if (_initializing) {
                        return _orb().create_recursive_tc(SSLHelper.id());
                    } else {
                        _initializing = true;
                        StructMember[] _members = new StructMember[3];
                        // Both option fields use the AssociationOptions TypeCode, while port uses
                        // the plain unsigned short TypeCode. All three travel as unsigned shorts
                        // in read and write.
                        _members[0] = new StructMember("target_supports", AssociationOptionsHelper.type(), null);

                        _members[1] = new StructMember("target_requires", AssociationOptionsHelper.type(), null);

                        _members[2] = new StructMember("port", _orb().get_primitive_tc(TCKind.tk_ushort), null);

                        _type = _orb().create_struct_tc(SSLHelper.id(), "SSL", _members);

                        _initializing = false;
                    }
                }
            }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/SSLIOP/SSL:1.0";
    }
}
