/*
 * Encodes a LogId list as a ulong count followed by that many LogId values, typed as an alias over
 * a sequence of LogId. insert fills the Any via a scratch stream so it carries this alias type.
 */
package org.omg.DsLogAdmin;

/**
 * LogIdList is an unbounded sequence of LogId.
 */
public final class LogIdListHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, int[] val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    any.read_value (out.create_input_stream (), type ());
  }

  public static int[] extract (org.omg.CORBA.Any any)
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
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "LogIdList", org.omg.CORBA.ORB.init ().create_sequence_tc (0, LogIdHelper.type ()));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/LogIdList:1.0";
  }

  public static int[] read (org.omg.CORBA.portable.InputStream in)
  {
    // A count of 0 gives an empty array; a count of 2147483648 or more turns negative as an int
    // and new int[] throws NegativeArraySizeException.
    int[] result = new int[in.read_ulong ()];
    for (int i = 0; i < result.length; i++)
      result[i] = LogIdHelper.read (in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, int[] val)
  {
    // For {7, 9} this writes 2, 7, 9; a null array throws NullPointerException here.
    out.write_ulong (val.length);
    for (int i = 0; i < val.length; i++)
      LogIdHelper.write (out, val[i]);
  }
}
