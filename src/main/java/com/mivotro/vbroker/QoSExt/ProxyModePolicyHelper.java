/*
 * Lets ProxyModePolicy references be narrowed from generic CORBA objects and stored in or taken
 * out of an Any, and exposes its repository ID and TypeCode. Every read and write method throws
 * MARSHAL because local objects cannot travel over a stream. type() fills the static _type on
 * first call and returns the same instance afterward.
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

final public class ProxyModePolicyHelper
{
  private static TypeCode _type;

  public static ProxyModePolicy narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;

    else if (obj instanceof ProxyModePolicy)
      return (ProxyModePolicy) obj;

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

  /**
   * ORB.init() with no arguments returns the singleton ORB, which type() casts to the vendor ORB
   * class to reach create_local_interface_tc.
   */
  private static ORB _orb() { return ORB.init(); }


  public static ProxyModePolicy read(InputStream in)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void write(OutputStream out, ProxyModePolicy obj)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void insert(Any any, ProxyModePolicy obj)
  {
    any.insert_Object(obj, type());
  }

  public static ProxyModePolicy extract(Any any)
  {
    // Whatever extract_Object returns is passed to narrow, so a reference of another interface
    // makes extract throw BAD_PARAM.
    return ProxyModePolicyHelper.narrow(any.extract_Object());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)ProxyModePolicyHelper._orb()).create_local_interface_tc(ProxyModePolicyHelper.id(), "ProxyModePolicy");
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/QoSExt/ProxyModePolicy:1.0";
  }
}
