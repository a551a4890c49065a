/*
 * Marshals the IdentityType enum as a single CORBA long holding its ordinal, converting back
 * through IdentityType.from_int. insert and extract use the vendor Any's enum calls when that Any
 * is present and otherwise round-trip through a stream. type lazily creates an enum TypeCode whose
 * member names are listed in ordinal order.
 */
package com.mivotro.security.CORBAsec;

import org.omg.CORBA.ORB;

public final class IdentityTypeHelper
{
  private static org.omg.CORBA.TypeCode _type;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static com.mivotro.security.CORBAsec.IdentityType read(final org.omg.CORBA.portable.InputStream _in)
  {
    return IdentityType.from_int(_in.read_long());
  }

  public static void write(final org.omg.CORBA.portable.OutputStream _out, final com.mivotro.security.CORBAsec.IdentityType val)
  {
    // A null value raises BAD_PARAM before anything is written to the stream.
    if (val == null)
    {
      throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    }
    _out.write_long(val.value());
  }

  public static void insert(final org.omg.CORBA.Any _any, final com.mivotro.security.CORBAsec.IdentityType val)
  {
    if (_any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      ((com.mivotro.vbroker.CORBA.Any)_any).insert_enum(val.value(), type());
    }
    else
    {
      // For a generic Any, the value is written to a temporary output stream, and the Any then
      // reads it back under this TypeCode.
      org.omg.CORBA.portable.OutputStream out = _any.create_output_stream();
      write(out, val);
      _any.read_value(out.create_input_stream(), type());
    }
  }

  public static com.mivotro.security.CORBAsec.IdentityType extract(final org.omg.CORBA.Any _any)
  {
    com.mivotro.security.CORBAsec.IdentityType val;
    if (_any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      // The extracted ordinal goes through from_int, so values other than 0 and 1 raise BAD_PARAM.
      val = IdentityType.from_int(((com.mivotro.vbroker.CORBA.Any)_any).extract_enum(type()));
    }
    else
    {
      val = read(_any.create_input_stream());
    }
    return val;
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          // The name order must match ordinals 0 and 1, because enum values travel as positions.
          String[] _members0 = new String[2];
          _members0[0] = "VB_UserPass";
          _members0[1] = "VB_PublicKey";
          _type = _orb().create_enum_tc(id(),"IdentityType",_members0);
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/CORBAsec/IdentityType:1.0";
  }
}
