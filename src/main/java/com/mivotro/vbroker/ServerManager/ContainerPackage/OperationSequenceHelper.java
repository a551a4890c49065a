/*
 * Marshals arrays of Operation as a CORBA sequence: a signed long count followed by each element
 * written through OperationHelper. It also wraps arrays in Any values and builds an alias TypeCode
 * over an unbounded sequence of the Operation TypeCode.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationSequenceHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    /**
     * Shared zero-length array returned by read for every empty sequence, so callers get the same
     * instance each time.
     */
    public static final Operation EMPTY_LIST[] = {    };


    /**
     * The length is read as a signed long, and a negative value is rejected as MARSHAL. Zero
     * yields EMPTY_LIST rather than a new array.
     */
    public static Operation[] read (org.omg.CORBA.portable.InputStream istream) {
      Operation value[] = null;
        int _len0 = istream.read_long();
        if (_len0 < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }
        if (_len0 != 0) {
            // Elements are collected in a list and copied into an array at the end, so the array
            // is allocated only once every element has been read.
            java.util.List<Operation> list = new java.util.ArrayList<Operation>();
            for (int cnt = 0; cnt < _len0; ++cnt) {
                list.add(OperationHelper.read(istream));
            }
            value = list.toArray(new Operation[list.size()]);
        } else {
          value = EMPTY_LIST;
      }
      return value;
    }


    public static void write (org.omg.CORBA.portable.OutputStream ostream, Operation[] value) {
        // A null array is rejected before anything is written, so the stream stays untouched. A
        // null element throws only after the count and the earlier elements are already written.
        if (value == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        ostream.write_long(value.length);
        for (int cnt = 0; cnt < value.length; ++cnt) {
            if (value[cnt] == null) {
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            }
            OperationHelper.write(ostream, value[cnt]);
        }
    }


    public static void insert (org.omg.CORBA.Any any, Operation[] value) {
        // The Any's type is set to the alias TypeCode before the holder is inserted.
        any.type(type());
        any.insert_Streamable(new com.mivotro.vbroker.ServerManager.ContainerPackage.OperationSequenceHolder(value));
    }


  public static Operation[] extract (org.omg.CORBA.Any any) {
    if(any instanceof com.mivotro.vbroker.CORBA.Any) {
        com.mivotro.vbroker.ServerManager.ContainerPackage.OperationSequenceHolder h = new com.mivotro.vbroker.ServerManager.ContainerPackage.OperationSequenceHolder();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
      return h.value;
    }
    else {
      return read(any.create_input_stream());
    }
  }


    private static org.omg.CORBA.TypeCode _type;


    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // Bound 0 makes the sequence unbounded; the alias then gives it the
                    // OperationSequence repository id.
                    org.omg.CORBA.TypeCode _tmp0 = _orb().create_sequence_tc( 0, OperationHelper.type () );
                    _type = _orb().create_alias_tc( OperationSequenceHelper.id (), "OperationSequence", _tmp0 );
                }
            }
        }
        return _type;
    }


    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/OperationSequence:1.0";
    }
}
