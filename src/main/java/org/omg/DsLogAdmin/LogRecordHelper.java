/*
 * Converts LogRecord to and from CDR streams and builds its struct TypeCode. read and write visit
 * id, time, attr_list and info in the same order as the members array in type(), so the stream
 * layout and the TypeCode agree. The nested fields are delegated to RecordIdHelper, TimeTHelper
 * and NVListHelper.
 */
package org.omg.DsLogAdmin;

/**
 * Marshals LogRecord field by field, in declaration order.
 */
public final class LogRecordHelper
{
  private static org.omg.CORBA.TypeCode _type;

  /**
   * The TypeCode is built on the first call, under a lock on TypeCode.class, and reused
   * afterwards. The nested TypeCodes are fetched first, so their helpers build theirs during this
   * call.
   */
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[4];
          members[0] = new org.omg.CORBA.StructMember ("id", RecordIdHelper.type (), null);
          members[1] = new org.omg.CORBA.StructMember ("time", TimeTHelper.type (), null);
          members[2] = new org.omg.CORBA.StructMember ("attr_list", NVListHelper.type (), null);
          members[3] = new org.omg.CORBA.StructMember ("info", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_any), null);
          _type = org.omg.CORBA.ORB.init ().create_struct_tc (id (), "LogRecord", members);
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/LogRecord:1.0";
  }

  public static LogRecord read (org.omg.CORBA.portable.InputStream in)
  {
    LogRecord result = new LogRecord ();
    result.id = RecordIdHelper.read (in);
    result.time = TimeTHelper.read (in);
    result.attr_list = NVListHelper.read (in);
    // info is read as an Any, so its own TypeCode precedes its value in the stream.
    result.info = in.read_any ();
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, LogRecord val)
  {
    // NVListHelper.write reads attr_list.length, so a null attr_list throws NullPointerException
    // partway through writing.
    RecordIdHelper.write (out, val.id);
    TimeTHelper.write (out, val.time);
    NVListHelper.write (out, val.attr_list);
    out.write_any (val.info);
  }
}
