/*
 * Marshals the NVList alias: a ulong count followed by that many NVPair structs, each handled by
 * NVPairHelper. type() wraps an unbounded sequence TypeCode of NVPair in an alias named NVList and
 * builds it only once. insert and extract route values through an Any by way of the same read and
 * write.
 */
package org.omg.DsLogAdmin;

/**
 * NVList is an unbounded sequence of NVPair.
 */
public final class NVListHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, NVPair[] val)
  {
    // The value is first written to a scratch stream, then loaded into the Any together with the
    // NVList TypeCode.
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    any.read_value (out.create_input_stream (), type ());
  }

  public static NVPair[] extract (org.omg.CORBA.Any any)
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
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "NVList", org.omg.CORBA.ORB.init ().create_sequence_tc (0, NVPairHelper.type ()));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/NVList:1.0";
  }

  public static NVPair[] read (org.omg.CORBA.portable.InputStream in)
  {
    // The count is read as a signed int, so a count above Integer.MAX_VALUE becomes negative and
    // the array allocation throws NegativeArraySizeException.
    NVPair[] result = new NVPair[in.read_ulong ()];
    for (int i = 0; i < result.length; i++)
      result[i] = NVPairHelper.read (in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, NVPair[] val)
  {
    // An empty array writes only a count of 0.
    out.write_ulong (val.length);
    for (int i = 0; i < val.length; i++)
      NVPairHelper.write (out, val[i]);
  }
}
