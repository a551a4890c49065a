/*
 * Builds the struct TypeCode for Time24Interval, whose two members reuse the Time24 TypeCode. It
 * marshals an interval as start then stop, each through Time24Helper. The wire form is therefore
 * four unsigned shorts: start hour, start minute, stop hour, stop minute.
 */
package org.omg.DsLogAdmin;

/**
 * Marshals Time24Interval field by field, in declaration order.
 */
public final class Time24IntervalHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
          members[0] = new org.omg.CORBA.StructMember ("start", Time24Helper.type (), null);
          members[1] = new org.omg.CORBA.StructMember ("stop", Time24Helper.type (), null);
          _type = org.omg.CORBA.ORB.init ().create_struct_tc (id (), "Time24Interval", members);
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/Time24Interval:1.0";
  }

  public static Time24Interval read (org.omg.CORBA.portable.InputStream in)
  {
    Time24Interval result = new Time24Interval ();
    result.start = Time24Helper.read (in);
    result.stop = Time24Helper.read (in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, Time24Interval val)
  {
    // A null start throws NullPointerException before anything is written. A null stop throws only
    // after start has already gone into the stream.
    Time24Helper.write (out, val.start);
    Time24Helper.write (out, val.stop);
  }
}
