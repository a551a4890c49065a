/*
 * Supports RebindForwardPolicy as a local CORBA interface: narrowing a generic reference, packing
 * it into or unpacking it from an Any, and reporting its repository ID and TypeCode. Reading or
 * writing it on a stream always throws MARSHAL. extract relies on narrow for its type check, and
 * insert relies on type(), which creates the TypeCode once through the ORB and caches it.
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

final public class RebindForwardPolicyHelper
{
  private static TypeCode _type;

  public static RebindForwardPolicy narrow(org.omg.CORBA.Object obj)
  {
    // Returns null for null input and the same object cast for a RebindForwardPolicy; anything
    // else is rejected with BAD_PARAM.
    if (obj == null)
      return null;

    else if (obj instanceof RebindForwardPolicy)
      return (RebindForwardPolicy) obj;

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

  /**
   * Instance-level forms of id() and type(), returning the same string and the same cached
   * TypeCode.
   */
  public String get_id() { return id(); } 

  public TypeCode get_type() { return type(); }

  private static ORB _orb() { return ORB.init(); }


  public static RebindForwardPolicy read(InputStream in)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void write(OutputStream out, RebindForwardPolicy obj)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void insert(Any any, RebindForwardPolicy obj)
  {
    any.insert_Object(obj, type());
  }

  public static RebindForwardPolicy extract(Any any)
  {
    return RebindForwardPolicyHelper.narrow(any.extract_Object());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)RebindForwardPolicyHelper._orb()).create_local_interface_tc(RebindForwardPolicyHelper.id(), "RebindForwardPolicy");
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/QoSExt/RebindForwardPolicy:1.0";
  }
}
