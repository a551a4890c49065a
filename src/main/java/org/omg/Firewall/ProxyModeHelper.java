/*
 * Marshals ProxyMode as an IDL enum whose wire form is the ordinal as a long, decoded back through
 * ProxyMode.from_int. type lazily builds the enum TypeCode, whose member names follow the
 * ordinals. insert and extract take a direct enum path when the Any is the ORB-specific subclass,
 * and otherwise round-trip through the Any's streams.
 */
package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProxyModeHelper
{
  private static ORB _orb()
  {
    return ORB.init();
  }

  private static TypeCode _type;

  public static ProxyMode read(InputStream inputStream)
  {
    // An unknown ordinal from the stream makes from_int throw BAD_PARAM.
    return ProxyMode.from_int(inputStream.read_long());
  }

  public static void write(OutputStream outputStream, ProxyMode value)
  {
    if (value == null)
      throw new BAD_PARAM("Invalid array length");
    outputStream.write_long(value.value());
  }

  public static void insert(Any any, ProxyMode value)
  {
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
      ((com.mivotro.vbroker.CORBA.Any)any).insert_enum(value.value(), type());
    else
    {
      // Generic path: marshal into a scratch stream, then have the Any read that encoding back,
      // tagged with the enum TypeCode.
      org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
      write(out, value);
      any.read_value(out.create_input_stream(), type());
    }
  }

  public static ProxyMode extract(Any any)
  {
    ProxyMode value;
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
      value = ProxyMode.from_int(((com.mivotro.vbroker.CORBA.Any)any).extract_enum(type()));
    else
      value = read(any.create_input_stream());
    return value;
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // Member order must match the ordinals: index 0 is NORMAL and index 1 is PASSTHRU.
          String[] members = new String[2];
          members[0] = "NORMAL";
          members[1] = "PASSTHRU";
          _type = _orb().create_enum_tc(id(), "ProxyMode", members);
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:org.omg/Firewall/ProxyMode:1.0";
  }
}
