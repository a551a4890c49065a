/*
 * Marshals NMContextData as a short discriminant followed by the branch value: RequestInfo through
 * its helper, wait timeout as ulong, poller as object reference and replier name as string. read
 * rebuilds the union through its setters and falls back to __default for unknown discriminants.
 * write rejects null or unset unions and sends nothing after the discriminant in default state.
 * type() builds a four-member union TypeCode once and caches it.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NMContextDataHelper {

    /**
     * Set while type() is building, so a nested call from a member helper on the same thread gets
     * a recursive TypeCode instead of building again.
     */
    private static boolean _initializing = false;

    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static NMContextData read(InputStream stream) {

        NMContextData val = new NMContextData();
        // Example: discriminant 1 then ulong 30 gives a union whose wait_timeout() returns 30;
        // discriminant 9 gives an empty default union with discriminator 9, and nothing more is
        // read.
        short discriminant = stream.read_short();

        switch (discriminant) { // discriminant
            case 0:
                val.req_info(RequestInfoHelper.read(stream));
                break;
            case 1:
                // read_ulong returns a Java int, so values above Integer.MAX_VALUE arrive
                // negative.
                val.wait_timeout(stream.read_ulong());
                break;
            case 2:
                val.the_poller(stream.read_Object());
                break;
            case 3:
                val.replier_name(stream.read_string());
                break;
            default:
                val.__default(discriminant);
                break;
        }

        return val;
    }

    public static void write(OutputStream stream, NMContextData val) {
        if (val == null)
            throw new BAD_PARAM("Invalid array length");

        if (!val._initialized)
            throw new BAD_OPERATION("union not initialized");

        stream.write_short(val.discriminator());

        // Only the discriminant is sent, matching read's default branch, which reads no value.
        if (val._defaultState)
           return;

        switch (val.discriminator()) {

            case 0:
                // A RequestInfo branch holding null can't be marshalled and is rejected with
                // BAD_PARAM.
                RequestInfo _req_info = val.req_info();
                if (_req_info == null)
                    throw new BAD_PARAM("Invalid array length");
                RequestInfoHelper.write(stream, _req_info);
                break;
            case 1:
                stream.write_ulong(val.wait_timeout());
                break;
            case 2:
                stream.write_Object(val.the_poller());
                break;
            case 3:
                stream.write_string(val.replier_name());
                break;
        }
    }

    public static void insert(Any any, NMContextData val) {
        any.insert_Streamable(new NMContextDataHolder(val));
    }

    public static NMContextData extract(Any any) {
        com.borland.vbroker.NativeMessaging.NMContextData val;
        // Vendor Any objects fill a holder directly; others are decoded from the Any's stream with
        // read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            com.borland.vbroker.NativeMessaging.NMContextDataHolder h = new com.borland.vbroker.NativeMessaging.NMContextDataHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
            val = h.value;
        }
        else {
            val = read(any.create_input_stream());
        }
        return val;
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // The lock is reentrant, so only a nested call from the thread already
                    // building gets here; it receives a placeholder TypeCode naming this union's
                    // id.
                    if( _initializing )
                       return _orb().create_recursive_tc(id());

                    else _initializing = true;
                    // Each member label is an Any holding the short discriminator value that
                    // selects that branch.
                    UnionMember[] members = new UnionMember[4];

                    Any a0 = _orb().create_any();
                    a0.insert_short((short)0);
                    members[0] = new UnionMember(
                            "req_info",
                            a0,
                            RequestInfoHelper.type(),
                            null);
                    Any a1 = _orb().create_any();
                    a1.insert_short((short)1);
                    members[1] = new UnionMember(
                            "wait_timeout",
                            a1,
                            _orb().get_primitive_tc(TCKind.tk_ulong),
                            null);
                    Any a2 = _orb().create_any();
                    a2.insert_short((short)2);
                    members[2] = new UnionMember(
                            "the_poller",
                            a2,
                            RequestHelper.type(),
                            null);
                    Any a3 = _orb().create_any();
                    a3.insert_short((short)3);
                    members[3] = new UnionMember(
                            "replier_name",
                            a3,
                            _orb().get_primitive_tc(TCKind.tk_string),
                            null);

                    // The discriminator TypeCode is short, matching write_short and read_short in
                    // the stream methods.
                    _type = _orb().create_union_tc(
                            id(),
                            "NMContextData",
                            _orb().get_primitive_tc(TCKind.tk_short),
                            members);

                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/NMContextData:1.0";
    }
}
