/*
 * Marshals a two-level array of Desc values to and from CORBA streams and Any containers, and
 * builds the matching TypeCode. read and write frame the outer array as a long count followed by
 * each inner array, which DescSeqHelper handles, so the two methods must keep the same order.
 * type() builds an alias around an unbounded sequence of DescSeqHelper.type() once, caches it in a
 * static field and is also used by insert.
 */
package com.mivotro.vbroker.ObjLocation;

/**
 A collection of Desc elements
*/
public final class DescSeqSeqHelper 
{
  /**
   * Cached TypeCode; null until type() first runs, then reused by every later call.
   */
  private static org.omg.CORBA.TypeCode _type;

  /**
   * Shared zero-length result that read returns for an empty outer sequence, so callers may all
   * receive this same instance.
   */
  public static final com.mivotro.vbroker.ObjLocation.Desc[][] EMPTY_LIST = new com.mivotro.vbroker.ObjLocation.Desc[0][];


  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static com.mivotro.vbroker.ObjLocation.Desc[][] read(org.omg.CORBA.portable.InputStream _is) {
    com.mivotro.vbroker.ObjLocation.Desc[][] _result;
    // Outer element count. For example, a count of 2 makes the loop read two inner Desc arrays,
    // one after the other.
    int _len00 = _is.read_long();
    if (_len00 != 0) {
      _result = new com.mivotro.vbroker.ObjLocation.Desc[_len00][];
      for (int i=0; i<_len00; i++) {
        _result[i] = com.mivotro.vbroker.ObjLocation.DescSeqHelper.read(_is);
      }
    }
    else {
      _result = EMPTY_LIST;
    }
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.ObjLocation.Desc[][] _value) {
    if (_value == null) {
      // A null array is rejected instead of being written as an empty sequence.
      throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    }
    _os.write_long(_value.length);
    for (int i=0; i< _value.length; i++) {
      com.mivotro.vbroker.ObjLocation.DescSeqHelper.write(_os, _value[i]);
    }
  }

  public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.ObjLocation.Desc[][] _value) {
    _a.type(type());
    _a.insert_Streamable(new com.mivotro.vbroker.ObjLocation.DescSeqSeqHolder(_value));
  }

  public static com.mivotro.vbroker.ObjLocation.Desc[][] extract(org.omg.CORBA.Any _a) {
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      com.mivotro.vbroker.ObjLocation.DescSeqSeqHolder _h = new com.mivotro.vbroker.ObjLocation.DescSeqSeqHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_h);
      return _h.value;
    }
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // Double-checked locking: the null test is repeated under the lock so that two threads
      // racing here build only one TypeCode.
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // A bound of 0 makes the inner sequence unbounded.
          org.omg.CORBA.TypeCode _seq0 = _orb().create_sequence_tc(0, com.mivotro.vbroker.ObjLocation.DescSeqHelper.type());
          _type = _orb().create_alias_tc(id(), "DescSeqSeq", _seq0);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/ObjLocation/DescSeqSeq:1.0";
  }

}
