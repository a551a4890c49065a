/*
 * Converts arrays of `Any` to and from the IDL alias `Anys`, an unbounded sequence of any. `write`
 * and `read` define the wire form; `insert` and `extract` reuse them to move the array into or out
 * of an `Any`.
 */
package org.omg.DsLogAdmin;

/**
 * Anys is an unbounded sequence of any: records handed to write_records.
 */
public final class AnysHelper
{
  /**
   * Type code cache, built on the first call to `type()` and then reused.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, org.omg.CORBA.Any[] val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    // Reads the freshly written bytes back into the any, tagged with the alias type code.
    any.read_value (out.create_input_stream (), type ());
  }

  public static org.omg.CORBA.Any[] extract (org.omg.CORBA.Any any)
  {
    return read (any.create_input_stream ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      // Checked a second time inside the lock, so two threads that both saw null still build the
      // type code only once. A sequence bound of 0 means unbounded.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "Anys", org.omg.CORBA.ORB.init ().create_sequence_tc (0, org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_any)));
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/Anys:1.0";
  }

  public static org.omg.CORBA.Any[] read (org.omg.CORBA.portable.InputStream in)
  {
    // The wire form is a ulong count followed by that many anys. For example, a count of 2 gives a
    // two-element array filled by two `read_any` calls.
    org.omg.CORBA.Any[] result = new org.omg.CORBA.Any[in.read_ulong ()];
    for (int i = 0; i < result.length; i++)
      result[i] = in.read_any ();
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, org.omg.CORBA.Any[] val)
  {
    // Writes the count before the elements, the same order `read` expects.
    out.write_ulong (val.length);
    for (int i = 0; i < val.length; i++)
      out.write_any (val[i]);
  }
}
