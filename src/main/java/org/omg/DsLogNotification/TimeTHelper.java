/*
 * Marshals the DsLogNotification TimeT as a Java long by handing every read and write to
 * org.omg.DsLogAdmin.TimeTHelper. What it adds is its own repository id and a type code that
 * aliases the admin type, built once and cached in _type. insert and extract move the value
 * through a scratch stream made from the Any.
 */
package org.omg.DsLogNotification;

/**
 * TimeT here is an alias of DsLogAdmin::TimeT, with the same wire form.
 */
public final class TimeTHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, long val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    // read_value tags the Any with this alias type code, so later type checks on the Any see the
    // DsLogNotification TimeT.
    any.read_value (out.create_input_stream (), type ());
  }

  public static long extract (org.omg.CORBA.Any any)
  {
    return read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "TimeT", org.omg.DsLogAdmin.TimeTHelper.type ());
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogNotification/TimeT:1.0";
  }

  public static long read (org.omg.CORBA.portable.InputStream in)
  {
    return org.omg.DsLogAdmin.TimeTHelper.read (in);
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, long val)
  {
    org.omg.DsLogAdmin.TimeTHelper.write (out, val);
  }
}
