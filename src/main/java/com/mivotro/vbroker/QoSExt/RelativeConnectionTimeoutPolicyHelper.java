/*
 * Bridges RelativeConnectionTimeoutPolicy references between generic CORBA objects, Any values and
 * the typed interface, and supplies the repository ID and a cached TypeCode. Since the interface
 * is local, all four stream methods, static and instance, throw MARSHAL. type() creates the
 * TypeCode once via create_local_interface_tc, using id() and the short interface name, and insert
 * uses that same TypeCode.
 */
package com.mivotro.vbroker.QoSExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class RelativeConnectionTimeoutPolicyHelper
{
  private static TypeCode _type;

  public static RelativeConnectionTimeoutPolicy narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;

    else if (obj instanceof RelativeConnectionTimeoutPolicy)
      return (RelativeConnectionTimeoutPolicy) obj;

    throw new BAD_PARAM();
  }

  public Object read_Object(InputStream in)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public void write_Object(OutputStream out, Object obj)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public String get_id() { return id(); } 

  public TypeCode get_type() { return type(); }

  private static ORB _orb() { return ORB.init(); }


  public static RelativeConnectionTimeoutPolicy read(InputStream in)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void write(OutputStream out, RelativeConnectionTimeoutPolicy obj)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void insert(Any any, RelativeConnectionTimeoutPolicy obj)
  {
    any.insert_Object(obj, type());
  }

  public static RelativeConnectionTimeoutPolicy extract(Any any)
  {
    return RelativeConnectionTimeoutPolicyHelper.narrow(any.extract_Object());
  }

  public static TypeCode type()
  {
    // Double-checked: the outer test avoids locking after the first call, and the inner test under
    // the TypeCode.class lock keeps concurrent first callers from each creating a TypeCode.
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)RelativeConnectionTimeoutPolicyHelper._orb()).create_local_interface_tc(RelativeConnectionTimeoutPolicyHelper.id(), "RelativeConnectionTimeoutPolicy");
      }
    }
    return _type;
  }

  /**
   * The same repository ID serves as get_id's result and as the ID inside the TypeCode.
   */
  public static String id()
  {
    return "IDL:mivotro.com/QoSExt/RelativeConnectionTimeoutPolicy:1.0";
  }
}
