/*
 * Marshals BindSupportPolicyValue as an IDL enum, which travels as a 32-bit long holding the
 * ordinal. read decodes through from_int, so an out-of-range value raises BAD_PARAM. insert and
 * extract use the vendor Any's enum calls when they are available; otherwise they round-trip
 * through a CDR stream using write and read. type() lazily builds the enum TypeCode, whose member
 * order must match the ordinals.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class BindSupportPolicyValueHelper
{

  private static org.omg.CORBA.ORB _orb ()
  { 
    return org.omg.CORBA.ORB.init();
  } 

  public static BindSupportPolicyValue read (org.omg.CORBA.portable.InputStream istream) {
    int i;
    i = istream.read_long();
    return BindSupportPolicyValue.from_int(i);
  } // read

  public static void write (org.omg.CORBA.portable.OutputStream _out, BindSupportPolicyValue value)
  {
    // A null enum has no ordinal to write, so it is rejected with BAD_PARAM before anything
    // reaches the stream.
    if (value == null)
      throw new org.omg.CORBA.BAD_PARAM ("Invalid array length");
    _out.write_long(value.value());
  } // write

  public static void insert (org.omg.CORBA.Any any, BindSupportPolicyValue value)
  {
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
        ((com.mivotro.vbroker.CORBA.Any)any).insert_enum(value.value(), type());
    else
    {
      // For a generic Any, the value is encoded into a fresh output stream, and the Any then reads
      // those bytes back tagged with this TypeCode.
      org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
      write(out, value);
      any.read_value(out.create_input_stream(), type());
    }
  } // insert

  public static BindSupportPolicyValue extract (org.omg.CORBA.Any any)
  {
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
        int i = ((com.mivotro.vbroker.CORBA.Any)any).extract_enum(type());
        return BindSupportPolicyValue.from_int(i);
    }
    else
        return read (any.create_input_stream ());        
  } // extract

  private static org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          // Names are listed in declaration order, and position i must match ordinal i; for
          // example, BY_POA is at index 2 because _BY_POA is 2.
          String[] _orb_members = {"NONE", "BY_INSTANCE", "BY_POA"};
          _type = _orb ().create_enum_tc(BindSupportPolicyValueHelper.id(), "BindSupportPolicyValue", _orb_members);
        } 
      } 
    } 
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:mivotro.com/PortableServerExt/BindSupportPolicyValue:1.0";
  } // id

} // class BindSupportPolicyValueHelper
