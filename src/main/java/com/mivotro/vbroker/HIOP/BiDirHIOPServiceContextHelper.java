/*
 * Marshals the bidirectional HIOP service context, whose only field is the listen point list, and
 * builds its struct TypeCode lazily for Any use. Reading and writing both hand the list to
 * ListenPointListHelper, so the wire form is just that list.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class BiDirHIOPServiceContextHelper
                                        extends Object
{
  // type methods
  public static void insert(Any a, BiDirHIOPServiceContext t)
  {
    a.insert_Streamable(new BiDirHIOPServiceContextHolder(t));
  }

  public static BiDirHIOPServiceContext extract(Any a)
  {
    BiDirHIOPServiceContext result;
    // Vendor Any values are extracted through a holder; other Any implementations are decoded from
    // their input stream.
    if (a instanceof com.mivotro.vbroker.CORBA.Any)
    {
      BiDirHIOPServiceContextHolder h = new BiDirHIOPServiceContextHolder();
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
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // A request that reaches here on the building thread while this TypeCode is still under
          // construction gets a recursive TypeCode for this id.
          if (_initializing)
            return _orb().create_recursive_tc(id());

          _initializing = true;

          StructMember[] members = new StructMember[1];

          members[0] = new StructMember();
          members[0].name = "listen_points";
          members[0].type = ListenPointListHelper.type();
          members[0].type_def = null;

          _type = _orb().create_struct_tc(id(), "BiDirHIOPServiceContext", members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static void write(OutputStream out, BiDirHIOPServiceContext t)
  {
    ListenPointListHelper.write(out, t.listen_points);
  }

  public static BiDirHIOPServiceContext read(InputStream in)
  {
    BiDirHIOPServiceContext result = new BiDirHIOPServiceContext();

    // Read mirrors write: the list is the whole encoding.
    result.listen_points = ListenPointListHelper.read(in);

    return result;
  }

  public static String id()
  {
    return "IDL:mivotro.com/HIOP/BiDirHIOPServiceContext:1.0";
  }

  private static TypeCode _type;
  private static boolean _initializing = false;
  private static ORB _orb()
  {
    return ORB.init();
  }
}
