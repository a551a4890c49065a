/*
 * Converts PeerInfo structures to and from CORBA streams and Any values, and builds their IDL
 * struct type code. read and write must handle the fields in the same order: the certificate
 * chain, three longs, a short, the host string and the port long. That order matches the members
 * declared in type(). extract reads the value through a holder when the Any is the ORB's own
 * subclass, and otherwise decodes it with read. type() builds its result once and caches it in a
 * static field shared by all callers.
 */
package com.borland.security.support.gatekeeper;

/**
 * HELPER for structure PeerInfo.
 */

public final class PeerInfoHelper {

    /**
     * Set while type() is building the struct type code. A nested request for this type during
     * that build then gets a recursive type code instead of recursing without end.
     */
    private static boolean _initializing = false;


    public PeerInfoHelper() {
    }

    /**
     * Uses the no-argument init, which returns the singleton ORB; here it serves only as a factory
     * for type codes.
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Fields are consumed in wire order. A stream written with a different field order would shift
     * every later field.
     */
    public static PeerInfo read(org.omg.CORBA.portable.InputStream stream) {
        PeerInfo result = new PeerInfo();
        result.transport_identity = org.omg.CSI.X509CertificateChainHelper.read(stream
        );
        result.profile_index = stream.read_long();
        result.component_index = stream.read_long();
        result.mechanism_index = stream.read_long();
        result.required_qop = stream.read_short();
        result.host = stream.read_string();
        result.port = stream.read_long();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream stream, PeerInfo value) {
        org.omg.CSI.X509CertificateChainHelper.write(stream,
                                                     value.transport_identity);
        stream.write_long(value.profile_index);
        stream.write_long(value.component_index);
        stream.write_long(value.mechanism_index);
        stream.write_short(value.required_qop);
        stream.write_string(value.host);
        stream.write_long(value.port);
    }

    /**
     * Wraps the value in a PeerInfoHolder and stores it in the Any as a streamable.
     */
    public static void insert(org.omg.CORBA.Any any, PeerInfo value) {
        any.insert_Streamable(new PeerInfoHolder(
                              value));
    }

    public static PeerInfo extract(org.omg.CORBA.Any any) {
        // The ORB-specific Any can hand the stored value straight to a holder. Any other Any is
        // decoded from a fresh input stream through read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            PeerInfoHolder toret = new PeerInfoHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(toret);
            return toret.value;
        }
        org.omg.CORBA.portable.InputStream stream = any.create_input_stream();
        return read(stream);
    }

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type() {
        // Double-checked lazy build. The unsynchronized test skips the lock once the type code
        // exists, and the second test inside the lock on the TypeCode class stops two threads from
        // both building it.
        if(_type==null)
        {
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(_type==null)
                {
                    // The lock is reentrant, so the same thread can reach this point while
                    // _initializing is still true, when a member type refers back to this struct.
                    // Returning a recursive type code by repository id breaks that cycle.
                    boolean initRecursive = _initializing;
                    if(initRecursive)
                        return _orb().create_recursive_tc(id());

                    _initializing = true;
                    org.omg.CORBA.StructMember members[] = new org.omg.CORBA.StructMember[7];
                    members[0] = new org.omg.CORBA.StructMember("transport_identity", org.omg.CSI.X509CertificateChainHelper.type(), null);
                    members[1] = new org.omg.CORBA.StructMember("profile_index", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
                    members[2] = new org.omg.CORBA.StructMember("component_index", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
                    members[3] = new org.omg.CORBA.StructMember("mechanism_index", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
                    members[4] = new org.omg.CORBA.StructMember("required_qop", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
                    members[5] = new org.omg.CORBA.StructMember("host", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                    members[6] = new org.omg.CORBA.StructMember("port", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
                    _type = _orb().create_struct_tc(id(), "PeerInfo", members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:support.security.borland.com/gatekeeper/PeerInfo:1.0";
    }
}
