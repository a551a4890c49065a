/*
 * Marshals arrays of Contained references as a CDR sequence: a long count followed by each element
 * written through ContainedHelper. insert and extract carry the array in an Any, and type() caches
 * an alias TypeCode over an unbounded sequence of the Contained interface type.
 */
package org.omg.CORBA;

final public class ContainedSeqHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type = null;



    public ContainedSeqHelper() {}

    public static org.omg.CORBA.Contained[] read(org.omg.CORBA.portable.InputStream in) {
        int _len0 = in.read_long();
        org.omg.CORBA.Contained _array0[];
        // A negative count raises MARSHAL. A count of zero returns the shared EMPTY_LIST without
        // allocating a new array.
        if (_len0 < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }
        if (_len0 != 0) {
            // The list grows only with the elements actually read, so a large count does not
            // allocate its full size up front. For a count of 3, three references are read and
            // copied into an array of length 3.
            java.util.ArrayList<org.omg.CORBA.Contained> _list0 = new java.util.ArrayList<org.omg.CORBA.Contained>();
	    for (int _o1 = 0;_o1 < _len0; ++_o1) {
	        _list0.add(org.omg.CORBA.ContainedHelper.read(in));
	    }
            _array0 = _list0.toArray(new org.omg.CORBA.Contained[_list0.size()]);
        } else
    	    _array0 = EMPTY_LIST;
        return _array0;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CORBA.Contained[] val) {
// A null array raises BAD_PARAM. Null elements go on to ContainedHelper.write, which accepts them.
if (val == null) {
	throw new BAD_PARAM("Null parameter");
} else { out.write_long(val.length);
	for (int _i0=0;_i0 < val.length; ++_i0) {
	        org.omg.CORBA.ContainedHelper.write(out, val[_i0]);
	}
}
    }

    public static void insert(org.omg.CORBA.Any any, org.omg.CORBA.Contained[] val) {
        any.type(type());
    	org.omg.CORBA.ContainedSeqHolder h = new org.omg.CORBA.ContainedSeqHolder(val);
	any.insert_Streamable(h);
    }

    public static org.omg.CORBA.Contained[] extract(org.omg.CORBA.Any any) {
    	return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if(_type == null) {
            synchronized(TypeCode.class) {
                if(_type == null) {
		    // A bound of 0 makes the sequence unbounded.
		    org.omg.CORBA.TypeCode _seqType = _orb().create_sequence_tc(0, org.omg.CORBA.ContainedHelper.type());
		    _type = _orb().create_alias_tc(id(), "ContainedSeq", _seqType);
		}
	    }
	}
	return _type;
    }


   public static final org.omg.CORBA.Contained[] EMPTY_LIST = new org.omg.CORBA.Contained[0];
   public static String id() { return "IDL:omg.org/CORBA/ContainedSeq:1.0"; };
}
