/*
 * Marshals the EstablishContext struct to and from CORBA streams and Anys and builds its struct
 * TypeCode once. read fills a fresh object field by field, in the exact order write emits them:
 * context id, authorization elements, identity token and GSS token. That order matches the members
 * listed in type(). Each non-primitive field goes through its own helper, so the wire layout of
 * the nested types is defined there. The cached TypeCode is built under the same TypeCode.class
 * lock that the other helpers use.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class EstablishContextHelper {
    private static boolean _initializing = false;
    private static TypeCode _type = null;

    private static ORB _orb() {
        return ORB.init();
    }

    public static EstablishContext read(InputStream in) {
        EstablishContext result = new EstablishContext();
        // Read as unsigned 64-bit into a signed long, so large ids come back negative but pass
        // unchanged through write.
        result.client_context_id = in.read_ulonglong();
        result.authorization_token = AuthorizationTokenHelper.read(in);
        result.identity_token = IdentityTokenHelper.read(in);
        result.client_authentication_token = GSSTokenHelper.read(in);
        return result;
    }

    public static void write(OutputStream out, EstablishContext a) {
        out.write_ulonglong(a.client_context_id);
        AuthorizationTokenHelper.write(out, a.authorization_token);
        IdentityTokenHelper.write(out, a.identity_token);
        // A null client_authentication_token raises BAD_PARAM from GSSTokenHelper, after the
        // earlier fields have already been written to out.
        GSSTokenHelper.write(out, a.client_authentication_token);
    }

    public static void insert(Any any, EstablishContext a) {
        any.insert_Streamable(new EstablishContextHolder(a));
    }

    public static EstablishContext extract(Any any) {
    	EstablishContext r = null;
    	if ( any instanceof com.mivotro.vbroker.CORBA.Any ) {
    	    EstablishContextHolder h = new EstablishContextHolder();
    	    ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
    	    r = h.value;
    	} else
    	    r = read(any.create_input_stream());
    	return r;
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    // recursive type support
                    if (_initializing) {
                        // If building a member's TypeCode calls back into this method, a recursive
                        // TypeCode that refers to id() stands in for the unfinished struct.
                        return _orb().create_recursive_tc( id() );
                    }
                    _initializing = true;
                    StructMember[] _members = new StructMember[4];
                    _members[0] = new StructMember(
                        "client_context_id",
                        ContextIdHelper.type(), null);
                    _members[1] = new StructMember(
                        "authorization_token",
                        AuthorizationTokenHelper.type(), null);
                    _members[2] = new StructMember(
                        "identity_token",
                        IdentityTokenHelper.type(), null);
                    _members[3] = new StructMember(
                        "client_authentication_token",
                        GSSTokenHelper.type(), null);
                    _type = _orb().create_struct_tc(id(), "EstablishContext", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/EstablishContext:1.0";
    }
}
