package com.mivotro.vbroker.URLNaming;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : AlreadyExists
 * <pre>
 *  struct AlreadyExists {
 *    string reason;
 *  };
 * </pre>
 */
public final class AlreadyExistsHelper {

  /*
   * ORB utility method
   */
  private static ORB _orb() {
    return ORB.init();
  } // _orb

  /*
   * Type Code for exception AlreadyExists
   */
  private static TypeCode _type;

  /*
   * insert. Inserts a AlreadyExists object into an any
   * @param _a the any
   * @param _s the AlreadyExists object
   */
  public final static void insert(Any _a, AlreadyExists _s) {
    _a.insert_Streamable(new AlreadyExistsHolder(_s));
  } // insert

  /*
   * extract. Extracts a AlreadyExists object from an any
   * @param _a the any 
   * @return the AlreadyExists object
   */
  public static AlreadyExists extract(Any _a) {
    // A VisiBroker Any can hand back the stored holder directly; any other Any is decoded from its
    // stream.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      AlreadyExistsHolder holder = new AlreadyExistsHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(holder);
      return holder.value;
    } else {
      return read(_a.create_input_stream());
    }
  } // extract

  /*
   * type. 
   * @return the  TypeCode for AlreadyExists
   */
  public final static TypeCode type() {
    // Double-checked lazy init; locking on TypeCode.class is shared with the other helpers, so
    // their first calls serialize too.
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null) {
          StructMember[] _members = new StructMember[1];
          _members[0] = new StructMember("reason", _orb().get_primitive_tc(TCKind.tk_string), null);

          _type = _orb().create_exception_tc(com.mivotro.vbroker.URLNaming.AlreadyExistsHelper.id(), "AlreadyExists", _members);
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
  public final static AlreadyExists read(InputStream _is) {
    // The stream must begin with this exception's repository id; any other id raises MARSHAL
    // before reason is read.
    if (!_is.read_string().equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    AlreadyExists _s = new AlreadyExists();
    _s.reason = _is.read_string();
    return _s;
  } // read

  /*
   * write. 
   * @param _out OutputStream to use
   * @param _s AlreadyExists to write into _out
   */
  public final static void write(OutputStream _out, AlreadyExists _s) {
    // Order must mirror read: repository id first, then reason.
    _out.write_string(id());
    _out.write_string(_s.reason);
  } // write

  /*
   * id.
   * @return String the repository ID
   */
  public static String id() {
    return "IDL:mivotro.com/URLNaming/AlreadyExists:1.0";
  } // id
} // class AlreadyExistsHelper
