/*
 * Marshals the ServiceConfiguration struct as an unsigned long syntax followed by a name encoded
 * by ServiceSpecificNameHelper, and supplies its struct TypeCode for Any values. read creates a
 * new struct on each call and fills its fields in the order write emits them. The TypeCode is
 * cached in a static field after its first complete build.
 */
package org.omg.CSIIOP;

public final class ServiceConfigurationHelper{

    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    static public ServiceConfiguration read (org.omg.CORBA.portable.InputStream in) {
        ServiceConfiguration that = new ServiceConfiguration();
        // syntax is an int holding an unsigned long, so 4294967295 on the wire arrives as -1 and
        // is written back with the same bits.
        that.syntax = in.read_ulong();
        that.name = ServiceSpecificNameHelper.read (in);
        return that;
    }

    static public void write (org.omg.CORBA.portable.OutputStream _out, ServiceConfiguration that) {
        _out.write_ulong (that.syntax);
        ServiceSpecificNameHelper.write (_out,that.name);
    }

    static private boolean _initializing = false;
    static private org.omg.CORBA.TypeCode _type;

    static public void insert (org.omg.CORBA.Any any, ServiceConfiguration that) {
        any.insert_Streamable(new ServiceConfigurationHolder(that));
    }

    static public ServiceConfiguration extract (org.omg.CORBA.Any any) {
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ServiceConfigurationHolder that__ = new ServiceConfigurationHolder ();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable (that__);
            return that__.value;
        }
        return read (any.create_input_stream());
    }

    static public org.omg.CORBA.TypeCode type () {
        if (_type==null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type==null) {
                    // Re-entry on this thread while the members are being built returns a
                    // recursive TypeCode for this id. The flag is cleared only after the struct
                    // TypeCode has been stored.
                    if (_initializing) {
                        return _orb().create_recursive_tc (id());
                    }
                    _initializing = true;
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
                    _members[0] = new org.omg.CORBA.StructMember("syntax",
ServiceConfigurationSyntaxHelper.type(),null);
                    _members[1] = new org.omg.CORBA.StructMember("name",
ServiceSpecificNameHelper.type(),null);
                    _type = _orb().create_struct_tc (ServiceConfigurationHelper.id (), "ServiceConfiguration", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    static public String id () {
        return "IDL:omg.org/CSIIOP/ServiceConfiguration:1.0";
    }

}
