/*
 * Marshals ShutdownMode as its int code. read and write move the code through CORBA streams,
 * insert and extract carry it in an Any, and type builds the enum TypeCode under the repository id
 * from id. A broker-specific Any takes the code directly as an enum. Any other Any is filled by
 * writing the code to a stream and reading it back with the enum type.
 */
package com.valrovio.VISAdmin.ControlPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ShutdownModeHelper
{

  private static ORB _orb ()
  {
    return ORB.init();
  }

  public static ShutdownMode read (InputStream input)
  {
    // A code other than 0, 1 or 2 on the stream raises BAD_PARAM from from_int.
    return ShutdownMode.from_int (input.read_long());
  }

  public static void write (OutputStream output, ShutdownMode value)
  {
    if (value == null)
      throw new org.omg.CORBA.BAD_PARAM ("Invalid array length");
    output.write_long (value.value());
  }

  public static void insert (Any any, ShutdownMode value)
  {
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
      ((com.mivotro.vbroker.CORBA.Any)any).insert_enum (value.value(), type());
    else
    {
      OutputStream output = any.create_output_stream ();
      write (output, value);
      any.read_value (output.create_input_stream (), type ());
    }
  }

  public static ShutdownMode extract (Any any)
  {
    ShutdownMode value;
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
      value = ShutdownMode.from_int (((com.mivotro.vbroker.CORBA.Any)any).extract_enum (type()));
    else
      value = read (any.create_input_stream ());
    return value;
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
          // Member names are listed in code order, so position 1 names NoMoreRequests and position
          // 2 names Restart.
          String[] _enms = new String [] {"Immediate", "NoMoreRequests", "Restart"};
          _type = _orb().create_enum_tc (id(), "ShutdownMode", _enms);
        } //- if
      } //- synchronized
    } //- if

    return _type;
  } //- type

  public static String id ()
  {
    return "IDL:valrovio.com/VISAdmin/Control/ShutdownMode:1.0";
  } //- id

} //- class ShutdownModeHelper
