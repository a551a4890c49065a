/*
 * Marshals AuthSchemeKeyDistributor as a string followed by an unsigned short, moves it in and out
 * of Any values, and builds its struct TypeCode once. read and write must keep the same field
 * order, and extract falls back to read when the Any is not the ORB's own Any subclass.
 */
package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AuthSchemeKeyDistributorHelper {
    private static boolean _initializing = false;
    private static TypeCode _type = null;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public AuthSchemeKeyDistributorHelper() {
    }

    public static AuthSchemeKeyDistributor read(InputStream in) {
        AuthSchemeKeyDistributor _result = new AuthSchemeKeyDistributor();
        // Fields are read in declaration order, host then port, mirroring write; changing the
        // order on one side alone breaks the wire format.
        _result.key_distribution_host = in.read_string();
        _result.key_distribution_port = in.read_ushort();
        return _result;
    }

    public static void write(OutputStream out, AuthSchemeKeyDistributor value) {
        out.write_string(value.key_distribution_host);
        out.write_ushort(value.key_distribution_port);
    }

    public static void insert(Any any, AuthSchemeKeyDistributor value) {
        any.insert_Streamable(new AuthSchemeKeyDistributorHolder(value));
    }

    public static AuthSchemeKeyDistributor extract(Any any) {
        // The ORB's own Any subclass can fill a Holder directly; any other Any is decoded from its
        // input stream with read, which assumes the contents follow this struct's layout.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            AuthSchemeKeyDistributorHolder h = new AuthSchemeKeyDistributorHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
            return h.value;
        } else {
            InputStream in = any.create_input_stream();
            return read(in);
        }
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // The monitor on TypeCode.class is reentrant, so if building this TypeCode
                    // re-enters type() on the same thread, the flag is still set and a recursive
                    // TypeCode naming this id is returned instead of looping.
                    if (_initializing) {
                        return _orb().create_recursive_tc(
                            org.omg.Firewall.AuthSchemeKeyDistributorHelper.id());
                    }

                    _initializing = true;
                    StructMember[] _members = new StructMember[2];
                    _members[0] = new StructMember(
                        "key_distribution_host",
                        _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                        null);
                    _members[1] = new StructMember(
                        "key_distribution_port",
                        _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort),
                        null);
                    _type = _orb().create_struct_tc(
                        org.omg.Firewall.AuthSchemeKeyDistributorHelper.id(),
                        "AuthSchemeKeyDistributor", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:org.omg/Firewall/AuthSchemeKeyDistributor:1.0";
    }
}
