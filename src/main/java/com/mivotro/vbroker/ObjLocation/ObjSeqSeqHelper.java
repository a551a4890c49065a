/*
 * Marshals a two-level array of object references. read and write frame the outer array as a long
 * count followed by each inner array, which ObjectSeqHelper handles, and both methods must use the
 * same layout. type() builds an alias over an unbounded sequence of ObjSeqHelper.type() once,
 * caches it, and insert stamps it onto the Any.
 */
package com.mivotro.vbroker.ObjLocation;

/**
 A collection of ObjSeq elements
*/
public final class ObjSeqSeqHelper 
{
  private static org.omg.CORBA.TypeCode _type;

  /**
   * Shared zero-length array that read returns for an empty outer sequence, so it can be the same
   * instance across calls.
   */
  public static final org.omg.CORBA.Object[][] EMPTY_LIST = new org.omg.CORBA.Object[0][];


  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.CORBA.Object[][] read(org.omg.CORBA.portable.InputStream _is) {
    org.omg.CORBA.Object[][] _result;
    // Outer element count. For example, a count of 3 reads three object sequences in order.
    int _len00 = _is.read_long();
    if (_len00 != 0) {
      _result = new org.omg.CORBA.Object[_len00][];
      for (int i=0; i<_len00; i++) {
        _result[i] = org.omg.CORBA.ObjectSeqHelper.read(_is);
      }
    }
    else {
      _result = EMPTY_LIST;
    }
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, org.omg.CORBA.Object[][] _value) {
    if (_value == null) {
      // A null outer array is rejected rather than written as an empty sequence.
      throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    }
    _os.write_long(_value.length);
    for (int i=0; i< _value.length; i++) {
      org.omg.CORBA.ObjectSeqHelper.write(_os, _value[i]);
    }
  }

  public static void insert(org.omg.CORBA.Any _a, org.omg.CORBA.Object[][] _value) {
    _a.type(type());
    _a.insert_Streamable(new com.mivotro.vbroker.ObjLocation.ObjSeqSeqHolder(_value));
  }

  public static org.omg.CORBA.Object[][] extract(org.omg.CORBA.Any _a) {
    // A com.mivotro.vbroker.CORBA.Any gives the value through the holder; other Any types are
    // decoded by read.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      com.mivotro.vbroker.ObjLocation.ObjSeqSeqHolder _h = new com.mivotro.vbroker.ObjLocation.ObjSeqSeqHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_h);
      return _h.value;
    }
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // A bound of 0 makes the outer sequence unbounded.
          org.omg.CORBA.TypeCode _seq0 = _orb().create_sequence_tc(0, com.mivotro.vbroker.ObjLocation.ObjSeqHelper.type());
          _type = _orb().create_alias_tc(id(), "ObjSeqSeq", _seq0);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/ObjLocation/ObjSeqSeq:1.0";
  }

}
