/*
 * Marshals the field-less TimeUnavailable exception, which on the wire is only its repository id
 * string, and builds its exception TypeCode with an empty member list. insert wraps it in a
 * holder, and extract reads it back.
 */
package org.omg.CosTime;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class TimeUnavailableHelper
{
  private static ORB _orb () {
    return ORB.init ();
  }

  public static TimeUnavailable read (InputStream in) {
    String _id = in.read_string ();
    // Any id other than this exception's fails with MARSHAL. No fields follow, and the new
    // exception carries no reason text.
    if (!_id.equals (id ()))
      throw new org.omg.CORBA.MARSHAL ("Mismatched repository id");
    TimeUnavailable that = new TimeUnavailable ();
    return that;
  }

  public static void write (OutputStream out, TimeUnavailable that) {
    out.write_string (id ());
  }

  public static void insert (Any a, TimeUnavailable that) {
    // Wrapping the exception in a holder lets the Any marshal it through the Streamable path.
    a.insert_Streamable (new TimeUnavailableHolder (that));
  }

  public static TimeUnavailable extract (Any a) {
    // The ORB's own Any subclass fills the holder directly; any other Any is decoded from a stream
    // by read.
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
      TimeUnavailableHolder holder = new org.omg.CosTime.TimeUnavailableHolder ();
      ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable (holder);
      return holder.value;
    }
    return read (a.create_input_stream ());
  }


  private static TypeCode _type;
  public static TypeCode type () {
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null) {
          StructMember[] _members = {
          };
          _type = _orb ().create_exception_tc (id (), "TimeUnavailable", _members);
        }
      }
    }
    return _type;
  }

  public static String id () {
    return "IDL:omg.org/CosTime/TimeUnavailable:1.0";
  }

}
