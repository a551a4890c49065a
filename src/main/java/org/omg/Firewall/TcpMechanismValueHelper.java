/*
 * Supplies the CORBA type code for TcpMechanismValue and moves its values into and out of Any
 * containers and CORBA 2.3 streams. The type code is built once, lazily, under a lock on the
 * TypeCode class, and cached in a static field. It is a value type code with three public members,
 * host, port and components, in the same order the value marshals them. read and write hand the
 * actual encoding to the stream's value support, keyed by the repository id.
 */
package org.omg.Firewall;

public final class TcpMechanismValueHelper 
{
    /**
     * ORB.init() with no arguments returns the process-wide singleton ORB, used here only to
     * create type codes.
     */
    private static org.omg.CORBA.ORB _orb() 
    {
        return org.omg.CORBA.ORB.init();
    }
    public static void insert(org.omg.CORBA.Any _any, org.omg.Firewall.TcpMechanismValue val) {
        _any.insert_Value(val, type());
    }
    public static org.omg.Firewall.TcpMechanismValue extract(org.omg.CORBA.Any _any) {
        // The Any's type code must be equivalent to this one before the value is pulled out; a
        // value of any other class still fails with BAD_PARAM.
        if (!_any.type().equivalent(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        java.io.Serializable s = _any.extract_Value();
        if (s instanceof org.omg.Firewall.TcpMechanismValue) return (org.omg.Firewall.TcpMechanismValue) s;
        else throw new org.omg.CORBA.BAD_PARAM("error extracting org.omg.Firewall.TcpMechanismValue from any");
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // a nested reference while building the type code yields a recursive type code
                    if (_initializing)
                        return _orb().create_recursive_tc(id());

                    // The flag is raised before the member type codes are built. Any re-entrant
                    // call from the same thread during that building, which the reentrant lock
                    // does not block, therefore receives the recursive type code instead of
                    // starting over.
                    _initializing = true;
                    org.omg.CORBA.ValueMember[] _members = new org.omg.CORBA.ValueMember[3];
                    _members[0] = new org.omg.CORBA.ValueMember("host", "IDL:org.omg/Firewall/TcpMechanismValue/host:1.0", id(), "1.0",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    _members[1] = new org.omg.CORBA.ValueMember("port", "IDL:org.omg/Firewall/TcpMechanismValue/port:1.0", id(), "1.0",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    // A sequence bound of 0 makes the components sequence unbounded.
                    _members[2] = new org.omg.CORBA.ValueMember("components", "IDL:org.omg/Firewall/TcpMechanismValue/components:1.0", id(), "1.0",
                            _orb().create_sequence_tc(0, com.mivotro.vbroker.IOP.ComponentValueHelper.type()), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                    // VM_NONE marks a plain value type, and the null argument means it has no
                    // concrete base type code.
                    _type = _orb().create_value_tc(id(), "TcpMechanismValue", org.omg.CORBA.VM_NONE.value, null, _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }
    public static String id() {
        return _id;
    }
    private final static String _id = "IDL:org.omg/Firewall/TcpMechanismValue:1.0";

    public static org.omg.Firewall.TcpMechanismValue read(org.omg.CORBA.portable.InputStream _istream) 
    {
        // Value types need the CORBA 2.3 stream API, so older streams are refused with BAD_PARAM
        // before anything is read.
        if (!(_istream instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        return (org.omg.Firewall.TcpMechanismValue)((org.omg.CORBA_2_3.portable.InputStream)_istream).read_value(id());
    }
    public static void write(org.omg.CORBA.portable.OutputStream _ostream, org.omg.Firewall.TcpMechanismValue val) 
    {
        // The same requirement applies on the output side; read_value and write_value both take
        // the repository id as the expected type.
        if (!(_ostream instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream)_ostream).write_value(val, id());
    }
}
