/*
 * Marshals QoSList, a sequence of QoSType carried in Java as short[], and builds its alias
 * TypeCode over an unbounded sequence (bound 0) of the QoSType TypeCode. On the wire the sequence
 * is a ulong count followed by each element written by QoSTypeHelper, so an empty array is just a
 * zero count. insert and extract round-trip through write and read.
 */
package org.omg.DsLogAdmin;

/**
 * QoSList is an unbounded sequence of QoSType.
 */
public final class QoSListHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, short[] val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    any.read_value (out.create_input_stream (), type ());
  }

  public static short[] extract (org.omg.CORBA.Any any)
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
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "QoSList", org.omg.CORBA.ORB.init ().create_sequence_tc (0, QoSTypeHelper.type ()));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/QoSList:1.0";
  }

  public static short[] read (org.omg.CORBA.portable.InputStream in)
  {
    // The ulong count sizes the array before any element is read. A count of 3 is followed by
    // three ushort elements.
    short[] result = new short[in.read_ulong ()];
    for (int i = 0; i < result.length; i++)
      result[i] = QoSTypeHelper.read (in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, short[] val)
  {
    out.write_ulong (val.length);
    for (int i = 0; i < val.length; i++)
      QoSTypeHelper.write (out, val[i]);
  }
}
