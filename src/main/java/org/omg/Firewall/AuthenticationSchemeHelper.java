/*
 * Marshals AuthenticationScheme as an unsigned short method type followed by a length-prefixed
 * octet sequence, moves it in and out of Any values, and builds its struct TypeCode once. read and
 * write mirror each other field for field, and the TypeCode reuses the AuthMethodType alias for
 * its first member.
 */
package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AuthenticationSchemeHelper {
    private static boolean _initializing = false;
    private static TypeCode _type = null;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public AuthenticationSchemeHelper() {
    }

    public static AuthenticationScheme read(InputStream in) {
        AuthenticationScheme _result = new AuthenticationScheme();
        _result.auth_type = in.read_ushort();
        int length = 0;
        // The count is a signed 32-bit long, so a negative count makes the array allocation throw
        // NegativeArraySizeException.
        length = in.read_long();
        if (length != 0) {
            _result.auth_kdc = new byte[length];
            in.read_octet_array(_result.auth_kdc, 0, length);
        } else {
            // A zero count takes the shared constant from ReferenceDataHelper instead of
            // allocating a new array.
            _result.auth_kdc = org.omg.CORBA.ReferenceDataHelper.EMPTY_LIST;
        }
        return _result;
    }
      
    public static void write(OutputStream out, AuthenticationScheme value) {
        out.write_ushort(value.auth_type);
        // auth_type has already been written when a null auth_kdc raises BAD_PARAM, so the stream
        // holds part of the struct.
        if (value.auth_kdc == null) {
             throw new BAD_PARAM("Null parameter");
        }
        out.write_long(value.auth_kdc.length);
        out.write_octet_array(value.auth_kdc, 0, value.auth_kdc.length);
    }

    public static void insert(Any any, AuthenticationScheme value) {
        any.insert_Streamable(new AuthenticationSchemeHolder(value));
    }

    public static AuthenticationScheme extract(Any any) {
        // The ORB's own Any subclass fills a Holder directly; any other Any is decoded from its
        // input stream with read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            AuthenticationSchemeHolder h = new AuthenticationSchemeHolder();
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
                    // A same-thread re-entry while the struct TypeCode is being built gets a
                    // recursive TypeCode for this id.
                    if (_initializing) {
                        return _orb().create_recursive_tc(
                            org.omg.Firewall.AuthenticationSchemeHelper.id());
                    }

                    _initializing = true;
                    StructMember[] _members = new StructMember[2];
                    _members[0] = new StructMember(
                        "auth_type", 
                        org.omg.Firewall.AuthMethodTypeHelper.type(),
                        null);
                    // auth_kdc is declared with bound 0, which makes it an unbounded octet
                    // sequence.
                    _members[1] = new StructMember(
                        "auth_kdc",
                        _orb().create_sequence_tc(
                            0,
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                            null);
                    _type = _orb().create_struct_tc(
                        org.omg.Firewall.AuthenticationSchemeHelper.id(),
                        "AuthenticationScheme", _members);
                        _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:org.omg/Firewall/AuthenticationScheme:1.0";
    }
}
