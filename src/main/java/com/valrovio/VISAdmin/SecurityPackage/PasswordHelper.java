/*
 * Marshals the Password alias, which on the wire is a plain CORBA string. read and write pass the
 * string through unchanged. type wraps the primitive string TypeCode in an alias under Password's
 * repository id.
 */
package com.valrovio.VISAdmin.SecurityPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class PasswordHelper
{

  private static ORB _orb ()
  {
    return ORB.init();
  }

  public static String read (InputStream input)
  {
    String value;
    value = input.read_string();

    return value;
  }

  public static void write (OutputStream output, String value)
  {
    output.write_string(value);
  }

  public static void insert (Any any, String value)
  {
    any.type (type ());
    any.insert_string (value);
  }

  public static String extract (Any any)
  {
    return any.extract_string();
  }

  private static TypeCode _type;

  public static TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // The alias is built over the ORB's primitive string TypeCode, so it describes exactly
          // what write puts on the stream.
          TypeCode _base = _orb().get_primitive_tc(TCKind.tk_string);
          _type = _orb().create_alias_tc (id(), "Password", _base);
        } //- if
      } //- synchronized
    } //- if

    return _type;
  }

  public static String id ()
  {
    return "IDL:valrovio.com/VISAdmin/Security/Password:1.0";
  }

}
