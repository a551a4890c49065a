/*
 * Marshals arrays of context identifier strings as a CDR sequence: a long count followed by each
 * string. insert and extract move the array through an Any, and type() caches an alias TypeCode
 * over an unbounded sequence of the ContextIdentifier type.
 */
package org.omg.CORBA;

final public class ContextIdSeqHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type = null;



    public ContextIdSeqHelper() {}

    public static java.lang.String[] read(org.omg.CORBA.portable.InputStream in) {
        int _len0 = in.read_long();
        java.lang.String _array0[];
        // A negative count raises MARSHAL, and a count of zero returns the shared EMPTY_LIST.
        if (_len0 < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }
        if (_len0 != 0) {
            // Memory grows only with the strings actually read; a count of 2 reads two strings
            // into an array of length 2.
            java.util.ArrayList<java.lang.String> _list0 = new java.util.ArrayList<java.lang.String>();
	    for (int _o1 = 0;_o1 < _len0; ++_o1) {
	        _list0.add(in.read_string());
	    }
            _array0 = _list0.toArray(new java.lang.String[_list0.size()]);
        } else
    	    _array0 = EMPTY_LIST;
        return _array0;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, java.lang.String[] val) {
// A null array raises BAD_PARAM; otherwise the count is written before the strings.
if (val == null) {
	throw new BAD_PARAM("Null parameter");
} else { out.write_long(val.length);
	for (int _i0=0;_i0 < val.length; ++_i0) {
	        out.write_string(val[_i0]);
	}
}
    }

    public static void insert(org.omg.CORBA.Any any, java.lang.String[] val) {
        any.type(type());
    	org.omg.CORBA.ContextIdSeqHolder h = new org.omg.CORBA.ContextIdSeqHolder(val);
	any.insert_Streamable(h);
    }

    public static java.lang.String[] extract(org.omg.CORBA.Any any) {
    	return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if(_type == null) {
            synchronized(TypeCode.class) {
                if(_type == null) {
		    // Bound 0 means the sequence has no upper limit.
		    org.omg.CORBA.TypeCode _seqType = _orb().create_sequence_tc(0, org.omg.CORBA.ContextIdentifierHelper.type());
		    _type = _orb().create_alias_tc(id(), "ContextIdSeq", _seqType);
		}
	    }
	}
	return _type;
    }


   public static final java.lang.String[] EMPTY_LIST = new java.lang.String[0];
   public static String id() { return "IDL:omg.org/CORBA/ContextIdSeq:1.0"; };
}
