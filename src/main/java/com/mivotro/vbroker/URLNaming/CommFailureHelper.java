package com.mivotro.vbroker.URLNaming;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : CommFailure
 * <pre>
 *  struct CommFailure {
 *    string reason;
 *  };
 * </pre>
 */
public final class CommFailureHelper {

  /*
   * ORB utility method
   */
  private static ORB _orb() {
    return ORB.init();
  } // _orb

  /*
   * Type Code for exception CommFailure
   */
  private static TypeCode _type;

  /*
   * insert. Inserts a CommFailure object into an any
   * @param _a the any
   * @param _s the CommFailure object
   */
  public final static void insert(Any _a, CommFailure _s) {
    _a.insert_Streamable(new CommFailureHolder(_s));
  } // insert

  /*
   * extract. Extracts a CommFailure object from an any
   * @param _a the any 
   * @return the CommFailure object
   */
  public static CommFailure extract(Any _a) {
    // A VisiBroker Any yields its holder directly; others are read back from their stream.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      CommFailureHolder holder = new CommFailureHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(holder);
      return holder.value;
    } else {
      return read(_a.create_input_stream());
    }
  } // extract

  /*
   * type. 
   * @return the  TypeCode for CommFailure
   */
  public final static TypeCode type() {
    if (_type == null) {
      // Double-checked lazy init; the lock on TypeCode.class is shared with other helpers.
      synchronized (TypeCode.class) {
        if (_type == null) {
          StructMember[] _members = new StructMember[1];
          _members[0] = new StructMember("reason", _orb().get_primitive_tc(TCKind.tk_string), null);

          _type = _orb().create_exception_tc(com.mivotro.vbroker.URLNaming.CommFailureHelper.id(), "CommFailure", _members);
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
  public final static CommFailure read(InputStream _is) {
    // Rejects a stream whose leading repository id is not CommFailure's, with MARSHAL.
    if (!_is.read_string().equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    CommFailure _s = new CommFailure();
    _s.reason = _is.read_string();
    return _s;
  } // read

  /*
   * write. 
   * @param _out OutputStream to use
   * @param _s CommFailure to write into _out
   */
  public final static void write(OutputStream _out, CommFailure _s) {
    // Write order must match read: id, then reason.
    _out.write_string(id());
    _out.write_string(_s.reason);
  } // write

  /*
   * id.
   * @return String the repository ID
   */
  public static String id() {
    return "IDL:mivotro.com/URLNaming/CommFailure:1.0";
  } // id
} // class CommFailureHelper
