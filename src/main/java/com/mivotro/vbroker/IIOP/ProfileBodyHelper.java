/*
 * Marshals ProfileBody to and from CORBA streams, moves it in and out of an Any, and builds its
 * TypeCode lazily. read and write use the same field order: version, host string, unsigned short
 * port, octet-sequence object key, then a long count and each tagged component, but only when the
 * minor version is at least 1. insert writes to a fresh output stream and loads that stream back
 * into the Any under type(). extract checks TypeCode equivalence before reading.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.VersionHelper;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedComponentHelper;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileBodyHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static boolean _inited = false;
    private static boolean _initing = false;

    public static ProfileBody read(InputStream in) {
        ProfileBody body = new ProfileBody();

        body.iiop_version = VersionHelper.read(in);
        body.host = in.read_string();
        // read_ushort returns a Java short, so ports above 32767 are held as negative values, e.g.
        // 40000 becomes -25536.
        body.port = in.read_ushort();
        body.object_key = org.omg.CORBA.OctetSequenceHelper.read(in);
        if (body.iiop_version.minor >= 1) {
            // The count is read as a signed long and rejected with MARSHAL when negative. For
            // example, a count of -1 fails with "invalid components sequence length: -1" before
            // any component is read.
            int length = in.read_long();
            if (length < 0)
                throw new MARSHAL("invalid components sequence length: " + length);
            // The list grows one element per component actually read, instead of sizing an array
            // up front from the declared count.
            List<TaggedComponent> components = new ArrayList<TaggedComponent>();
            for (int i_components = 0; i_components < length; i_components++)
                components.add(TaggedComponentHelper.read(in));
            body.components = components.toArray(new TaggedComponent[components.size()]);
        }

        return body; 
    }

    public static void write(OutputStream out, ProfileBody s) {
        VersionHelper.write(out, s.iiop_version);
        out.write_string(s.host);
        out.write_ushort(s.port);
        org.omg.CORBA.OctetSequenceHelper.write(out, s.object_key);
        // The components sequence is written only for minor >= 1, matching what read() expects.
        if (s.iiop_version.minor >= 1) {
            // When the minor version is at least 1, components must be non-null. An empty array
            // writes a count of 0 and no elements.
            out.write_long(s.components.length);
            for (int i_components = 0; i_components < s.components.length; i_components++)
                TaggedComponentHelper.write(out, s.components[i_components]);
        }
    }

    public static void insert(org.omg.CORBA.Any any, ProfileBody body) {
        OutputStream out = any.create_output_stream();
        write(out,body);
        // The Any ends up holding the marshalled form tagged with type(), so it can later be read
        // back by extract.
        any.read_value(out.create_input_stream(),type());
    }

    public static ProfileBody extract(org.omg.CORBA.Any any) {
        if (!any.type().equivalent(type())) 
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    /**
     * Builds the TypeCode once, with a double check under the TypeCode.class lock. _initializing
     * catches a nested call made while the members are being built and answers it with a recursive
     * TypeCode for id(), so the nested call does not loop.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        // recursive call
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    // The members are listed in the same order as read and write. The components
                    // sequence is created with bound 0, which marks it as unbounded.
                    StructMember[] members = new StructMember[5];
                    members[0] = new StructMember("iiop_version", VersionHelper.type(), null);
                    members[1] = new StructMember("host", _orb().get_primitive_tc(TCKind.tk_string), null);
                    members[2] = new StructMember("port", _orb().get_primitive_tc(TCKind.tk_ushort), null);
                    members[3] = new StructMember("object_key", org.omg.CORBA.OctetSequenceHelper.type(), null);
                    members[4] = new StructMember("components", _orb().create_sequence_tc(0,TaggedComponentHelper.type()), null);
                    _type = _orb().create_struct_tc(id(), "ProfileBody", members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IIOP/ProfileBody:1.0";
    }

}
