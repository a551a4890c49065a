/*
 * Marshals the two-octet GIOP version struct, major then minor, and builds its struct TypeCode
 * once, on first request, for use with Any values.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class VersionHelper
                                        extends Object
{
  // type methods
  public static void insert(Any a, Version t)
  {
    a.insert_Streamable(new VersionHolder(t));
  }

  public static Version extract(Any a)
  {
    Version result;
    // The vendor Any can hand the value over through a holder; any other Any is decoded from its
    // input stream.
    if (a instanceof com.mivotro.vbroker.CORBA.Any)
    {
      VersionHolder h = new VersionHolder();
      ((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(h);
      result = h.value;
    }
    else
      result = read(a.create_input_stream());
    return result;
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      // The lock and the second null check let only one thread build and publish _type.
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // Because the lock is reentrant, only a nested request on the building thread can see
          // _initializing set; it gets a recursive TypeCode by repository id instead of starting a
          // second build.
          if (_initializing)
            return _orb().create_recursive_tc(id());

          _initializing = true;

          StructMember[] members = new StructMember[2];

          members[0] = new StructMember();
          members[0].name = "major";
          members[0].type = _orb().get_primitive_tc(TCKind.tk_octet);
          members[0].type_def = null;

          members[1] = new StructMember();
          members[1].name = "minor";
          members[1].type = _orb().get_primitive_tc(TCKind.tk_octet);
          members[1].type_def = null;

          _type = _orb().create_struct_tc(id(), "Version", members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, Version t)
  {
    // Field order must match read: the major octet first, then the minor.
    out.write_octet(t.major);
    out.write_octet(t.minor);
  }

  public static Version read(org.omg.CORBA.portable.InputStream in)
  {
    Version result = new Version();

    result.major = in.read_octet();
    result.minor = in.read_octet();

    return result;
  }

  public static String id()
  {
    return "IDL:mivotro.com/GIOP/Version:1.0";
  }

  private static TypeCode _type;
  private static boolean _initializing = false;
  private static ORB _orb()
  {
    return ORB.init();
  }
}
