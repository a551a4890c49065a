/*
 * Marshals a sequence of CompoundSecMech values to and from CORBA streams and Any values, passing
 * each element to CompoundSecMechHelper. On the wire the sequence is a signed long count followed
 * by the elements in order, and read consumes them in that same order. The sequence TypeCode is
 * built on first use and kept in a static field that insert and type both rely on.
 */
package org.omg.CSIIOP;

public final class CompoundSecMechanismsHelper{

    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    static public CompoundSecMech[] read (org.omg.CORBA.portable.InputStream in) {
        CompoundSecMech[] that;
        int len = in.read_long ();
        // A zero count returns the shared EMPTY_LIST rather than a new array, so every empty
        // result is the same zero-length instance.
        if (len != 0) {
            that = new CompoundSecMech[len];
            for ( int i=0; i<len; i++) {
                that[i] = CompoundSecMechHelper.read(in);
            }
        } else {
            that = EMPTY_LIST;
        }
        return that;
    }

    static public void write (org.omg.CORBA.portable.OutputStream _out, CompoundSecMech[] that) {
        // A null array or a null element raises BAD_PARAM. For a two-element array the stream
        // receives the long 2 followed by the two element encodings.
        if (that==null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        _out.write_long (that.length);
        for ( int _i=0; _i<that.length; _i++) {
            if (that[_i]==null) {
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            }
            CompoundSecMechHelper.write (_out,that[_i]);
        }
    }

    static private org.omg.CORBA.TypeCode _type;

    static public void insert (org.omg.CORBA.Any any, CompoundSecMech[] that) {
        any.type(type());
        any.insert_Streamable(new CompoundSecMechanismsHolder(that));
    }

    static public CompoundSecMech[] extract (org.omg.CORBA.Any any) {
        // When the Any is the ORB's own Any implementation class, the value is taken out through a
        // holder. Any other Any is decoded from its input stream with read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            CompoundSecMechanismsHolder that__ = new CompoundSecMechanismsHolder ();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable (that__);
            return that__.value;
        }
        return read (any.create_input_stream());
    }

    static public org.omg.CORBA.TypeCode type () {
        // Double-checked creation under the TypeCode class lock. A bound of 0 makes the sequence
        // unbounded, and the alias attaches this helper's repository id and name.
        if (_type==null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type==null) {
                    org.omg.CORBA.TypeCode sType = _orb().create_sequence_tc(0,
CompoundSecMechHelper.type());
                    _type = _orb().create_alias_tc (CompoundSecMechanismsHelper.id (), "CompoundSecMechanisms", sType);
                }
            }
        }
        return _type;
    }

    static public String id () {
        return "IDL:omg.org/CSIIOP/CompoundSecMechanisms:1.0";
    }

    public static final CompoundSecMech[] EMPTY_LIST = new CompoundSecMech[0];

}
