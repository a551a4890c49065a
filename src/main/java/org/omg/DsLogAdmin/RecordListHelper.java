/*
 * Marshals RecordList, a sequence of LogRecord, and builds its alias TypeCode as an unbounded
 * sequence of the LogRecord TypeCode. The sequence is written as a ulong count, then each record
 * through LogRecordHelper. read sizes the array from the count and fills it in the same order. The
 * Iterator and Log stubs use it for the results of get, query and retrieve, and for the argument
 * of write_recordlist.
 */
package org.omg.DsLogAdmin;

/**
 * RecordList is an unbounded sequence of LogRecord.
 */
public final class RecordListHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, LogRecord[] val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    any.read_value (out.create_input_stream (), type ());
  }

  public static LogRecord[] extract (org.omg.CORBA.Any any)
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
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "RecordList", org.omg.CORBA.ORB.init ().create_sequence_tc (0, LogRecordHelper.type ()));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/RecordList:1.0";
  }

  public static LogRecord[] read (org.omg.CORBA.portable.InputStream in)
  {
    LogRecord[] result = new LogRecord[in.read_ulong ()];
    for (int i = 0; i < result.length; i++)
      result[i] = LogRecordHelper.read (in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, LogRecord[] val)
  {
    out.write_ulong (val.length);
    for (int i = 0; i < val.length; i++)
      LogRecordHelper.write (out, val[i]);
  }
}
