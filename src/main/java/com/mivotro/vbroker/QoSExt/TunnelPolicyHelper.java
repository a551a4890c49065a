/*
 * Narrows generic CORBA references to TunnelPolicy, wraps and unwraps them in Any values, and
 * supplies the interface's repository ID and TypeCode. Because the interface is local, every
 * marshaling entry point throws MARSHAL, completed-no. The TypeCode is built once, on the first
 * type() call, and cached in the static _type shared by insert and get_type.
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

final public class TunnelPolicyHelper
{
  private static TypeCode _type;

  public static TunnelPolicy narrow(org.omg.CORBA.Object obj)
  {
    // Null stays null, a TunnelPolicy is cast and returned, and any other object raises BAD_PARAM.
    if (obj == null)
      return null;

    else if (obj instanceof TunnelPolicy)
      return (TunnelPolicy) obj;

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


  public static TunnelPolicy read(InputStream in)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void write(OutputStream out, TunnelPolicy obj)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void insert(Any any, TunnelPolicy obj)
  {
    any.insert_Object(obj, type());
  }

  public static TunnelPolicy extract(Any any)
  {
    return TunnelPolicyHelper.narrow(any.extract_Object());
  }

  public static TypeCode type()
  {
    // The second check under the TypeCode.class lock keeps two first callers from both creating
    // the TypeCode; later calls skip the lock.
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)TunnelPolicyHelper._orb()).create_local_interface_tc(TunnelPolicyHelper.id(), "TunnelPolicy");
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/QoSExt/TunnelPolicy:1.0";
  }
}
