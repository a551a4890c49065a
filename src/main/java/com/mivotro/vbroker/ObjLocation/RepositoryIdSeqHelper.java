/*
 * Handles string arrays under the RepositoryIdSeq alias. read, write and extract delegate to
 * StringSequenceHelper, so the wire form is a standard string sequence. type() wraps that
 * sequence's TypeCode in an alias with this id and caches it lazily in a static field.
 */
package com.mivotro.vbroker.ObjLocation;

/**
 A collection of strings
*/
public final class RepositoryIdSeqHelper 
{
  private static org.omg.CORBA.TypeCode _type;

  /**
   * Shared zero-length array for callers that need an empty value.
   */
  public static final String[] EMPTY_LIST = new String[0];


  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String[] read(org.omg.CORBA.portable.InputStream _is) {
    return org.omg.CORBA.StringSequenceHelper.read(_is);
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, String[] _value) {
    org.omg.CORBA.StringSequenceHelper.write(_os, _value);
  }

  public static void insert(org.omg.CORBA.Any _a, String[] _value) {
    _a.type(type());
    // This replaces the alias type set just above, so the Any ends up with the plain string
    // sequence TypeCode.
    _a.type(org.omg.CORBA.StringSequenceHelper.type());
    _a.insert_Streamable(new org.omg.CORBA.StringSequenceHolder(_value));
  }

  public static String[] extract(org.omg.CORBA.Any _a) {
    // Holder extraction is used only for com.mivotro.vbroker.CORBA.Any; any other Any is decoded
    // from its stream.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      org.omg.CORBA.StringSequenceHolder _h = new org.omg.CORBA.StringSequenceHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_h);
      return _h.value;
    }
    return org.omg.CORBA.StringSequenceHelper.read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // Double-checked lock, so concurrent first callers build only one alias TypeCode.
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          org.omg.CORBA.TypeCode _seq0 = org.omg.CORBA.StringSequenceHelper.type();
          _type = _orb().create_alias_tc(id(), "RepositoryIdSeq", _seq0);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/ObjLocation/RepositoryIdSeq:1.0";
  }

}
