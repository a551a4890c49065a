/*
 * Marshals a Log reference list as a ulong count followed by each reference through LogHelper,
 * under an alias TypeCode over a sequence of Log. insert routes the value through a scratch stream
 * so the Any holds it with this alias type.
 */
package org.omg.DsLogAdmin;

/**
 * LogList is an unbounded sequence of Log references.
 */
public final class LogListHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, Log[] val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    any.read_value (out.create_input_stream (), type ());
  }

  public static Log[] extract (org.omg.CORBA.Any any)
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
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "LogList", org.omg.CORBA.ORB.init ().create_sequence_tc (0, LogHelper.type ()));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/LogList:1.0";
  }

  public static Log[] read (org.omg.CORBA.portable.InputStream in)
  {
    Log[] result = new Log[in.read_ulong ()];
    // Each element goes through LogHelper.read, so a reference failing the _is_a check raises
    // BAD_PARAM and aborts the whole list.
    for (int i = 0; i < result.length; i++)
      result[i] = LogHelper.read (in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, Log[] val)
  {
    out.write_ulong (val.length);
    for (int i = 0; i < val.length; i++)
      LogHelper.write (out, val[i]);
  }
}
