/*
 * Marshals QoSType, an IDL unsigned short held in a Java short, and builds its alias TypeCode over
 * tk_ushort. insert writes into a scratch stream and loads the Any from it with that TypeCode;
 * extract and read take the value back.
 */
package org.omg.DsLogAdmin;

/**
 * QoSType is an alias of unsigned short naming one quality of service level.
 */
public final class QoSTypeHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, short val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    any.read_value (out.create_input_stream (), type ());
  }

  public static short extract (org.omg.CORBA.Any any)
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
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "QoSType", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_ushort));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/QoSType:1.0";
  }

  public static short read (org.omg.CORBA.portable.InputStream in)
  {
    // The 16 bits pass through unchanged, so values above 32767 arrive negative: 65535 on the wire
    // reads as -1.
    return in.read_ushort ();
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, short val)
  {
    out.write_ushort (val);
  }
}
