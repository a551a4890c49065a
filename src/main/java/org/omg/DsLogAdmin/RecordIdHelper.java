/*
 * Marshals RecordId, an IDL unsigned long long held in a signed Java long, and builds its alias
 * TypeCode over tk_ulonglong. insert and extract round-trip an Any through write and read using
 * that TypeCode.
 */
package org.omg.DsLogAdmin;

/**
 * RecordId is an alias of unsigned long long, held in a signed Java long.
 */
public final class RecordIdHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, long val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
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
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "RecordId", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_ulonglong));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/RecordId:1.0";
  }

  public static long read (org.omg.CORBA.portable.InputStream in)
  {
    // The 64 bits are kept as they are, so ids of 2^63 and above read as negative longs; 2^63
    // comes back as Long.MIN_VALUE.
    return in.read_ulonglong ();
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, long val)
  {
    out.write_ulonglong (val);
  }
}
