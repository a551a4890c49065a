/*
 * Marshals RecordIdList, a sequence of RecordId carried as long[], and builds its alias TypeCode
 * as an unbounded sequence of the RecordId TypeCode. The wire form is a ulong count, then each id
 * through RecordIdHelper, so read and write must keep that order for both sides to agree.
 */
package org.omg.DsLogAdmin;

/**
 * RecordIdList is an unbounded sequence of RecordId.
 */
public final class RecordIdListHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, long[] val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    any.read_value (out.create_input_stream (), type ());
  }

  public static long[] extract (org.omg.CORBA.Any any)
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
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "RecordIdList", org.omg.CORBA.ORB.init ().create_sequence_tc (0, RecordIdHelper.type ()));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/RecordIdList:1.0";
  }

  public static long[] read (org.omg.CORBA.portable.InputStream in)
  {
    // A count of 2^31 or more reads as a negative int, and the array allocation then throws
    // NegativeArraySizeException.
    long[] result = new long[in.read_ulong ()];
    for (int i = 0; i < result.length; i++)
      result[i] = RecordIdHelper.read (in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, long[] val)
  {
    out.write_ulong (val.length);
    for (int i = 0; i < val.length; i++)
      RecordIdHelper.write (out, val[i]);
  }
}
