/*
 * Marshals arrays of Parameter as a CORBA sequence: a long count followed by each element written
 * through ParameterHelper. It also wraps arrays in Any values and builds an alias TypeCode over an
 * unbounded sequence of the Parameter TypeCode. OperationHelper relies on it for the params field
 * of Operation.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ParameterSequenceHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static final Parameter EMPTY_LIST[] = {    };


    public static Parameter[] read (org.omg.CORBA.portable.InputStream istream) {
      Parameter value[] = null;
        int _len0 = istream.read_long();
        if (_len0 != 0) {
     // The array is sized from the count before any element is read, and slots are filled in
     // stream order.
     value = new Parameter[_len0];
     for (int cnt = 0; cnt < _len0; ++cnt) {
         value[cnt] = ParameterHelper.read(istream);
     }
        } else {
          // A zero count returns the shared EMPTY_LIST, so every empty result is the same
          // instance.
          value = EMPTY_LIST;
      }
      return value;
    }


    public static void write (org.omg.CORBA.portable.OutputStream ostream, Parameter[] value) {
        // A null array fails before the count is written. A null element fails only after the
        // count and the preceding elements have gone to the stream.
        if (value == null) {
          throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        ostream.write_long(value.length);
        for (int cnt = 0; cnt < value.length; ++cnt) {
      if (value[cnt] == null) {
          throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
      }
      ParameterHelper.write(ostream, value[cnt]);
        }
    }


    public static void insert (org.omg.CORBA.Any any, Parameter[] value) {
        any.type(type());
        any.insert_Streamable(new com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHolder(value));
    }


  public static Parameter[] extract (org.omg.CORBA.Any any) {
      if(any instanceof com.mivotro.vbroker.CORBA.Any) {
    com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHolder h = new com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHolder();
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
           // Bound 0 makes the sequence unbounded; the alias then gives it the ParameterSequence
           // repository id.
           org.omg.CORBA.TypeCode _tmp0 = _orb().create_sequence_tc( 0, ParameterHelper.type () );
           _type = _orb().create_alias_tc( ParameterSequenceHelper.id (), "ParameterSequence", _tmp0 );
                }
            }
        }
        return _type;
    }


    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/ParameterSequence:1.0";
    }
}
