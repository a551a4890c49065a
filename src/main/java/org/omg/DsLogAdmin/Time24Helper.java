/*
 * Builds the struct TypeCode for Time24 and marshals a Time24 as two unsigned shorts, hour then
 * minute. The member order in type() matches the order that read and write use, which is what lets
 * a receiver decode the struct. read fills a fresh Time24 made with its no-argument constructor.
 */
package org.omg.DsLogAdmin;

/**
 * Marshals Time24 field by field, in declaration order.
 */
public final class Time24Helper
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
          members[0] = new org.omg.CORBA.StructMember ("hour", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_ushort), null);
          members[1] = new org.omg.CORBA.StructMember ("minute", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_ushort), null);
          _type = org.omg.CORBA.ORB.init ().create_struct_tc (id (), "Time24", members);
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/Time24:1.0";
  }

  public static Time24 read (org.omg.CORBA.portable.InputStream in)
  {
    Time24 result = new Time24 ();
    result.hour = in.read_ushort ();
    result.minute = in.read_ushort ();
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, Time24 val)
  {
    // A null val fails with NullPointerException at the first field, before anything is written.
    out.write_ushort (val.hour);
    out.write_ushort (val.minute);
  }
}
