/*
 * Marshals a sequence of unsigned 16-bit thresholds, carried as a Java short[], as a 32-bit length
 * followed by the elements. Its TypeCode is an alias over an unbounded sequence of Threshold.
 * Reading grows its buffer in steps instead of allocating the declared length at once.
 */
package org.omg.DsLogAdmin;


public final class CapacityAlarmThresholdListHelper
{
  private static org.omg.CORBA.TypeCode _type;
  public static final short[] EMPTY_LIST = new short[0];

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  static public void insert (org.omg.CORBA.Any any, short[] val)
  {
    any.type (type ());
    any.insert_Streamable (new org.omg.DsLogAdmin.CapacityAlarmThresholdListHolder (val));
  }

  static public short[] extract (org.omg.CORBA.Any any)
  {
    return read (any.create_input_stream ());
  }

  static public org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.TypeCode code = _orb().create_sequence_tc (0, org.omg.DsLogAdmin.ThresholdHelper.type ());
          _type = _orb().create_alias_tc (org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.id (), "CapacityAlarmThresholdList", code);
        }
      }
    }
    return _type;
  }

  static public java.lang.String id () { return "IDL:omg.org/DsLogAdmin/CapacityAlarmThresholdList:1.0"; }

  static public short[] read (org.omg.CORBA.portable.InputStream in)
  {
    final int sz = in.read_long ();
    if (sz < 0)
      throw new org.omg.CORBA.MARSHAL ("Invalid sequence length");
    short result[];
    // A length of zero returns the shared EMPTY_LIST, so every empty result is the same array
    // object.
    if (sz != 0)
      result = readElements (in, sz);
    else
      result = CapacityAlarmThresholdListHelper.EMPTY_LIST;
    return result;
  }

  private static short[] readElements (org.omg.CORBA.portable.InputStream in, int sz)
  {
    // The buffer starts at no more than 1024 elements and doubles each time it fills, capped at
    // sz. For sz = 3000 the reads are 1024 elements, then 1024 after growing to 2048, then 952
    // after growing to 3000.
    short[] buf = new short[ Math.min (sz, 1024) ];
    int done = 0;
    while (done < sz)
    {
      if (done == buf.length)
        buf = java.util.Arrays.copyOf (buf, (int) Math.min ((long) sz, 2L * buf.length));
      int n = buf.length - done;
      in.read_ushort_array (buf, done, n);
      done += n;
    }
    return buf;
  }

  public static void write( org.omg.CORBA.portable.OutputStream out, short[] val )
  {
    if (val == null) throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    out.write_long (val.length);
    out.write_ushort_array (val, 0, val.length);
  }

}
