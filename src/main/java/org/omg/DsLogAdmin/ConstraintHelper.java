/*
 * Handles Constraint, an alias of the IDL string type. Values are marshalled as plain strings, and
 * the alias TypeCode wraps the primitive string TypeCode under its own repository id.
 */
package org.omg.DsLogAdmin;



public final class ConstraintHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  static public void insert (org.omg.CORBA.Any any, String val)
  {
    // The Any is tagged with the alias TypeCode before the string is stored.
    any.type (type ());
    any.insert_string (val);
  }

  static public String extract (org.omg.CORBA.Any any)
  {
    return any.extract_string ();
  }

  static public org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          // Built once on first use, inside the lock on TypeCode.class. The alias keeps the
          // Constraint name in the TypeCode while the encoding stays that of a string.
          org.omg.CORBA.TypeCode code = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
          _type = _orb().create_alias_tc (org.omg.DsLogAdmin.ConstraintHelper.id (), "Constraint", code);
        }
      }
    }
    return _type;
  }

  static public java.lang.String id () { return "IDL:omg.org/DsLogAdmin/Constraint:1.0"; }

  static public String read (org.omg.CORBA.portable.InputStream in)
  {
    String result = null;
    result = in.read_string ();
    return result;
  }

  public static void write( org.omg.CORBA.portable.OutputStream out, String val )
  {
    out.write_string (val);
  }

}
