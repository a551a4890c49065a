/*
 * Converts the multipleFirewallMechanisms sequence, an array of FirewallMechanism, to and from
 * CORBA streams and Any values, and supplies its alias type code. On the wire it is a long count
 * followed by each element through FirewallMechanismHelper. The type code is an alias over an
 * unbounded sequence, built once under a lock on the TypeCode class.
 */
package org.omg.Firewall;

public final class multipleFirewallMechanismsHelper
{
    private static org.omg.CORBA.ORB _orb() 
    {
        return org.omg.CORBA.ORB.init();
    }
    public static void insert(org.omg.CORBA.Any any, org.omg.Firewall.FirewallMechanism[] s) 
    {
        any.type(type());
        // The type is set first, then the array is stored wrapped in a holder rather than
        // marshaled immediately.
        any.insert_Streamable(new multipleFirewallMechanismsHolder(s));
    }
    public static org.omg.Firewall.FirewallMechanism[] extract(org.omg.CORBA.Any any) 
    {
        org.omg.Firewall.FirewallMechanism[] u = null;
        // The broker's own Any can hand over its streamable holder directly; any other Any is
        // decoded from its input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            multipleFirewallMechanismsHolder s = new multipleFirewallMechanismsHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(s);
            u = s.value;
        } else {
            org.omg.CORBA.portable.InputStream _is = any.create_input_stream();
            u = read(_is);
        }
        return u;
    }

    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode _tc = _orb().create_sequence_tc(0, org.omg.Firewall.FirewallMechanismHelper.type());
                    _type = _orb().create_alias_tc(id(), "multipleFirewallMechanisms", _tc);
                }
            }
        }
        return _type;
    }
    public static String id() {
        return _id;
    }

    private static final String _id = "IDL:org.omg/Firewall/multipleFirewallMechanisms:1.0";

    public static org.omg.Firewall.FirewallMechanism[] read(org.omg.CORBA.portable.InputStream _is)
    {
        org.omg.Firewall.FirewallMechanism[] s;
        int u0 = _is.read_long();
        // A zero count returns the shared EMPTY_LIST instead of a new array, so callers must not
        // count on getting a fresh one. A negative count makes the array allocation throw
        // NegativeArraySizeException.
        if (u0 != 0) {
            s = new org.omg.Firewall.FirewallMechanism[u0];
            for (int i0 = 0; i0 < u0; i0++) {
                s[i0] = org.omg.Firewall.FirewallMechanismHelper.read(_is);
            }
        } else s = EMPTY_LIST;
        return s;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os, org.omg.Firewall.FirewallMechanism[] s)
    {
        // A null array is refused before anything is written. A null element, by contrast, fails
        // only after the count and the earlier elements are already on the stream.
        if (s == null) 
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        _os.write_long(s.length);
        for (int i0 = 0; i0 < s.length; i0++) {
            if (s[i0] == null) 
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            org.omg.Firewall.FirewallMechanismHelper.write(_os, s[i0]);
        }
    }
    /**
     * Zero-length, so no caller can store into it; read returns it for every empty sequence.
     */
    public static final org.omg.Firewall.FirewallMechanism[] EMPTY_LIST = new org.omg.Firewall.FirewallMechanism[0]; 
}
