/*
 * Marshals the TimeComparison enum as a CORBA long holding its ordinal, and supplies its
 * repository id and a lazily built enum TypeCode. insert and extract take a direct enum path when
 * the Any is the ORB's own Any subclass, and otherwise go through write and read on a stream.
 */
package org.omg.CosTime;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class TimeComparisonHelper
{
  private static TypeCode _type;

  private static ORB _orb () {
    return ORB.init ();
  }

  public static TimeComparison read (InputStream in) {
    return org.omg.CosTime.TimeComparison.from_int (in.read_long ());
  }

  public static void write (OutputStream out, TimeComparison that) {
    // A null value is rejected with BAD_PARAM before anything reaches the stream.
    if (that == null)
        throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    out.write_long (that.value ());
  }

  public static void insert (Any a, TimeComparison that) {
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
      ((com.mivotro.vbroker.CORBA.Any)a).insert_enum (that.value (), type ());
    }
    else {
      OutputStream out = a.create_output_stream ();
      write (out, that);
      a.read_value (out.create_input_stream (), type ());
    }
  }

  public static TimeComparison extract (Any a) {
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
      return TimeComparison.from_int (((com.mivotro.vbroker.CORBA.Any)a).extract_enum (type ()));
    }
    return read (a.create_input_stream ());
  }

  public static TypeCode type () {
    // The TypeCode is created once, with double-checked locking on TypeCode.class; the member
    // order sets the ordinals, so TCEqualTo is 0 and TCIndeterminate is 3.
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null) {
          String[] _members = {
            "TCEqualTo",
            "TCLessThan",
            "TCGreaterThan",
            "TCIndeterminate",
          };
          _type = _orb ().create_enum_tc (id (), "TimeComparison", _members);
        }
      }
    }
    return _type;
  }

  public static String id () {
    return "IDL:omg.org/CosTime/TimeComparison:1.0";
  }

}
