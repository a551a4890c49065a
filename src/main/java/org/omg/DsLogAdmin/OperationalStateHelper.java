/*
 * Moves OperationalState values between Java and CORBA streams or Any containers, and supplies the
 * enum TypeCode that describes them. insert marshals through write into a scratch stream, then
 * loads the Any from that stream together with type(). extract and read rebuild the value with
 * from_int, which maps the wire int back to the matching shared instance. Only the int travels:
 * disabled is 0 and enabled is 1.
 */
package org.omg.DsLogAdmin;


public final class OperationalStateHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  static public void insert (org.omg.CORBA.Any any, OperationalState val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    any.read_value (out.create_input_stream (), type ());
  }

  static public OperationalState extract (org.omg.CORBA.Any any)
  {
    org.omg.CORBA.portable.InputStream in = any.create_input_stream ();
    return read (in);
  }

  static public org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          java.lang.String[] mems = {"disabled", "enabled"};
          _type = _orb().create_enum_tc (OperationalStateHelper.id (), "OperationalState", mems);
        }
      }
    }
    return _type;
  }

  static public java.lang.String id () { return "IDL:omg.org/DsLogAdmin/OperationalState:1.0"; }

  static public OperationalState read (org.omg.CORBA.portable.InputStream in)
  {
    return OperationalState.from_int (in.read_long ());
  }

  static public void write (org.omg.CORBA.portable.OutputStream out, OperationalState val)
  {
    // A null value is refused with BAD_PARAM before the stream is touched.
    if (val == null)
      throw new org.omg.CORBA.BAD_PARAM ("Invalid array length");
    out.write_long (val.value ());
  }

}
