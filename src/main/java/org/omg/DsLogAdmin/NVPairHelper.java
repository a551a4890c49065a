/*
 * Marshals an NVPair as a string name followed by an Any value, and builds a matching two-member
 * struct TypeCode on first use. read and write must keep the same order as the members array in
 * type().
 */
package org.omg.DsLogAdmin;

/**
 * Marshals NVPair field by field, in declaration order.
 */
public final class NVPairHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
          // The lengths are 0 for the unbounded string, and both member TypeCodes are primitive
          // ones obtained from the ORB.
          members[0] = new org.omg.CORBA.StructMember ("name", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string), null);
          members[1] = new org.omg.CORBA.StructMember ("value", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_any), null);
          _type = org.omg.CORBA.ORB.init ().create_struct_tc (id (), "NVPair", members);
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/NVPair:1.0";
  }

  public static NVPair read (org.omg.CORBA.portable.InputStream in)
  {
    NVPair result = new NVPair ();
    result.name = in.read_string ();
    // The value is an Any, so its TypeCode precedes its contents in the stream.
    result.value = in.read_any ();
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, NVPair val)
  {
    // The name is written before the value, the same order read expects.
    out.write_string (val.name);
    out.write_any (val.value);
  }
}
