/*
 * Marshals a LogId as an unsigned long under an alias TypeCode named LogId over tk_ulong. insert
 * writes the number into a scratch stream, then has the Any read it back under that alias, so the
 * Any reports LogId rather than plain ulong.
 */
package org.omg.DsLogAdmin;

/**
 * LogId is an alias of unsigned long, held in a signed Java int.
 */
public final class LogIdHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, int val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    any.read_value (out.create_input_stream (), type ());
  }

  public static int extract (org.omg.CORBA.Any any)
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
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "LogId", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/LogId:1.0";
  }

  public static int read (org.omg.CORBA.portable.InputStream in)
  {
    // Values above 2147483647 come back negative, for example 4294967295 reads as -1; write sends
    // the same bits back out.
    return in.read_ulong ();
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, int val)
  {
    out.write_ulong (val);
  }
}
