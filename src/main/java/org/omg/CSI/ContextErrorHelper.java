/*
 * Marshals the CSI ContextError struct to and from CORBA streams and Anys, and builds its TypeCode
 * once. The struct holds a 64-bit context id, major and minor status longs and a GSS token. read
 * and write handle the fields in the same order that type() lists the struct members, and a peer
 * must use that same layout. The token goes through GSSTokenHelper, and the context id is typed
 * through ContextIdHelper.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ContextErrorHelper {
    /**
     * Set while type() is building its members, so a nested call back into type() gets a recursive
     * placeholder instead of looping.
     */
    private static boolean _initializing = false;
    private static TypeCode _type = null;

    private static ORB _orb() {
        return ORB.init();
    }

    public static ContextError read(InputStream in) {
        ContextError result = new ContextError();
        // The id is unsigned 64-bit on the wire, so values at or above 2^63 come back as negative
        // Java longs.
        result.client_context_id = in.read_ulonglong();
        result.major_status = in.read_long();
        result.minor_status = in.read_long();
        result.error_token = GSSTokenHelper.read(in);
        return result;
    }

    public static void write(OutputStream out, ContextError a) {
        out.write_ulonglong(a.client_context_id);
        out.write_long(a.major_status);
        out.write_long(a.minor_status);
        // A null error_token raises BAD_PARAM from GSSTokenHelper, after the first three fields
        // have already been written.
        GSSTokenHelper.write(out, a.error_token);
    }

    public static void insert(Any any, ContextError a) {
        any.insert_Streamable(new ContextErrorHolder(a));
    }

    public static ContextError extract(Any any) {
    	ContextError r = null;
    	// An Any of the ORB's own implementation class can hand the value back through a holder;
    	// any other Any is decoded from its input stream with read.
    	if ( any instanceof com.mivotro.vbroker.CORBA.Any ) {
    	    ContextErrorHolder h = new ContextErrorHolder();
    	    ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
    	    r = h.value;
    	} else
    	    r = read(any.create_input_stream());
    	return r;
    }

    public static TypeCode type() {
        if (_type == null) {
            // Locking on TypeCode.class serializes TypeCode construction across all these helper
            // classes, and the second null check keeps two threads from building it twice.
            synchronized(TypeCode.class) {
                if (_type == null) {
                    // recursive type support
                    if (_initializing) {
                        return _orb().create_recursive_tc( id() );
                    }
                    _initializing = true;
                    StructMember[] _members = new StructMember[4];
                    _members[0] = new StructMember(
                        "client_context_id",
                        ContextIdHelper.type(), null);
                    _members[1] = new StructMember(
                        "major_status",
                        _orb().get_primitive_tc(TCKind.tk_long), null);
                    _members[2] = new StructMember(
                        "minor_status",
                        _orb().get_primitive_tc(TCKind.tk_long), null);
                    _members[3] = new StructMember(
                        "error_token",
                        GSSTokenHelper.type(), null);
                    _type = _orb().create_struct_tc(id(), "ContextError", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/ContextError:1.0";
    }
}
