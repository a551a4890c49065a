/*
 * Handles arrays of object references under the ObjSeq alias. read, write and extract delegate to
 * ObjectSeqHelper, so the wire form is a standard object sequence. type() wraps that sequence's
 * TypeCode in an alias with this id and caches it in a static field on first use.
 */
package com.mivotro.vbroker.ObjLocation;

/**
 A collection of object references
*/
public final class ObjSeqHelper 
{
  private static org.omg.CORBA.TypeCode _type;

  /**
   * Shared zero-length array for callers that need an empty value.
   */
  public static final org.omg.CORBA.Object[] EMPTY_LIST = new org.omg.CORBA.Object[0];


  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.CORBA.Object[] read(org.omg.CORBA.portable.InputStream _is) {
    return org.omg.CORBA.ObjectSeqHelper.read(_is);
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, org.omg.CORBA.Object[] _value) {
    org.omg.CORBA.ObjectSeqHelper.write(_os, _value);
  }

  public static void insert(org.omg.CORBA.Any _a, org.omg.CORBA.Object[] _value) {
    _a.type(type());
    // This overrides the alias type set just above, so the inserted Any carries ObjectSeqHelper's
    // TypeCode.
    _a.type(org.omg.CORBA.ObjectSeqHelper.type());
    _a.insert_Streamable(new org.omg.CORBA.ObjectSeqHolder(_value));
  }

  public static org.omg.CORBA.Object[] extract(org.omg.CORBA.Any _a) {
    // Only com.mivotro.vbroker.CORBA.Any supports holder extraction here; other Any types are read
    // back from their input stream.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      org.omg.CORBA.ObjectSeqHolder _h = new org.omg.CORBA.ObjectSeqHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_h);
      return _h.value;
    }
    return org.omg.CORBA.ObjectSeqHelper.read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // Double-checked lock, so concurrent first callers create the alias only once.
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          org.omg.CORBA.TypeCode _seq0 = org.omg.CORBA.ObjectSeqHelper.type();
          _type = _orb().create_alias_tc(id(), "ObjSeq", _seq0);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/ObjLocation/ObjSeq:1.0";
  }

}
