/*
 * Handles DaysOfWeek, an alias of IDL unsigned short. It is marshalled as a single 16-bit value
 * and described by an alias TypeCode built on first use over the primitive ushort TypeCode.
 */
package org.omg.DsLogAdmin;



public final class DaysOfWeekHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * The Java short holds the unsigned value bit for bit, so masks above 32767 appear negative;
   * 65535 arrives as -1.
   */
  static public void insert (org.omg.CORBA.Any any, short val)
  {
    // The alias type is set on the Any first, then the raw 16-bit value is stored.
    any.type (type ());
    any.insert_ushort (val);
  }

  static public short extract (org.omg.CORBA.Any any)
  {
    return any.extract_ushort ();
  }

  static public org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.TypeCode code = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
          _type = _orb().create_alias_tc (org.omg.DsLogAdmin.DaysOfWeekHelper.id (), "DaysOfWeek", code);
        }
      }
    }
    return _type;
  }

  static public java.lang.String id () { return "IDL:omg.org/DsLogAdmin/DaysOfWeek:1.0"; }

  static public short read (org.omg.CORBA.portable.InputStream in)
  {
    short result = (short)0;
    result = in.read_ushort ();
    return result;
  }

  public static void write( org.omg.CORBA.portable.OutputStream out, short val )
  {
    out.write_ushort (val);
  }

}
