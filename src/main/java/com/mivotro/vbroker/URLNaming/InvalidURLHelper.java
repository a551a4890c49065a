package com.mivotro.vbroker.URLNaming;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : InvalidURL
 * <pre>
 *  struct InvalidURL {
 *    string reason;
 *  };
 * </pre>
 */
public final class InvalidURLHelper {

  /*
   * ORB utility method
   */
  private static ORB _orb() {
    return ORB.init();
  } // _orb

  /*
   * Type Code for exception InvalidURL
   */
  private static TypeCode _type;

  /*
   * insert. Inserts a InvalidURL object into an any
   * @param _a the any
   * @param _s the InvalidURL object
   */
  public final static void insert(Any _a, InvalidURL _s) {
    _a.insert_Streamable(new InvalidURLHolder(_s));
  } // insert

  /*
   * extract. Extracts a InvalidURL object from an any
   * @param _a the any 
   * @return the InvalidURL object
   */
  public static InvalidURL extract(Any _a) {
    // VisiBroker Any gives its holder directly; others are decoded from a stream.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      InvalidURLHolder holder = new InvalidURLHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(holder);
      return holder.value;
    } else {
      return read(_a.create_input_stream());
    }
  } // extract

  /*
   * type. 
   * @return the  TypeCode for InvalidURL
   */
  public final static TypeCode type() {
    // Double-checked lazy init sharing the TypeCode.class lock with other helpers.
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null) {
          StructMember[] _members = new StructMember[1];
          _members[0] = new StructMember("reason", _orb().get_primitive_tc(TCKind.tk_string), null);

          _type = _orb().create_exception_tc(com.mivotro.vbroker.URLNaming.InvalidURLHelper.id(), "InvalidURL", _members);
        }
      }
    }
    return _type;
  } // type

  /*
   * read.
   * @param _is the InputStream
   * @return the read object
   */
  public final static InvalidURL read(InputStream _is) {
    // A mismatched leading repository id raises MARSHAL.
    if (!_is.read_string().equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    InvalidURL _s = new InvalidURL();
    _s.reason = _is.read_string();
    return _s;
  } // read

  /*
   * write. 
   * @param _out OutputStream to use
   * @param _s InvalidURL to write into _out
   */
  public final static void write(OutputStream _out, InvalidURL _s) {
    // Order must match read: id, then reason.
    _out.write_string(id());
    _out.write_string(_s.reason);
  } // write

  /*
   * id.
   * @return String the repository ID
   */
  public static String id() {
    return "IDL:mivotro.com/URLNaming/InvalidURL:1.0";
  } // id
} // class InvalidURLHelper
