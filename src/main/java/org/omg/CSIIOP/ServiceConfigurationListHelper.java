/*
 * Marshals a sequence of ServiceConfiguration structs as a signed long count followed by each
 * element through ServiceConfigurationHelper, and describes it with an unbounded sequence alias
 * TypeCode. read mirrors write's order exactly and returns the shared EMPTY_LIST for a zero count.
 * SAS_ContextSecHelper uses this read and write for its privilege_authorities field.
 */
package org.omg.CSIIOP;

public final class ServiceConfigurationListHelper{

    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    static public ServiceConfiguration[] read (org.omg.CORBA.portable.InputStream in) {
        ServiceConfiguration[] that;
        // The count is read as a signed long; a negative value is rejected as MARSHAL.
        int len = in.read_long ();
        if (len < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }
        if (len != 0) {
            // Elements are collected in a growing list and copied to an array at the end, so no
            // array of the claimed size is allocated before the elements are read. A count of 3
            // yields a three-element array once three structs have been decoded.
            java.util.List<ServiceConfiguration> list = new java.util.ArrayList<ServiceConfiguration>();
            for ( int i=0; i<len; i++) {
                list.add(ServiceConfigurationHelper.read(in));
            }
            that = list.toArray(new ServiceConfiguration[list.size()]);
        } else {
            that = EMPTY_LIST;
        }
        return that;
    }

    static public void write (org.omg.CORBA.portable.OutputStream _out, ServiceConfiguration[] that) {
        // A null array or null element raises BAD_PARAM. An empty array writes only the count 0.
        if (that==null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        _out.write_long (that.length);
        for ( int _i=0; _i<that.length; _i++) {
            if (that[_i]==null) {
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            }
            ServiceConfigurationHelper.write (_out,that[_i]);
        }
    }

    static private org.omg.CORBA.TypeCode _type;

    static public void insert (org.omg.CORBA.Any any, ServiceConfiguration[] that) {
        // The alias TypeCode is set on the Any before the holder is stored.
        any.type(type());
        any.insert_Streamable(new ServiceConfigurationListHolder(that));
    }

    static public ServiceConfiguration[] extract (org.omg.CORBA.Any any) {
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ServiceConfigurationListHolder that__ = new ServiceConfigurationListHolder ();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable (that__);
            return that__.value;
        }
        return read (any.create_input_stream());
    }

    static public org.omg.CORBA.TypeCode type () {
        if (_type==null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type==null) {
                    // Bound 0 makes the sequence unbounded; the alias gives it the
                    // ServiceConfigurationList id and name.
                    org.omg.CORBA.TypeCode sType = _orb().create_sequence_tc(0, 
ServiceConfigurationHelper.type());
                    _type = _orb().create_alias_tc (ServiceConfigurationListHelper.id (), "ServiceConfigurationList", sType);
                }
            }
        }
        return _type;
    }

    static public String id () {
        return "IDL:omg.org/CSIIOP/ServiceConfigurationList:1.0";
    }

    public static final ServiceConfiguration[] EMPTY_LIST = new ServiceConfiguration[0];

}
