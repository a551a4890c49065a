/*
 * Narrows, inserts and extracts ProxyPolicy references for CORBA code that holds them as generic
 * objects or Any values, and reports the interface's repository ID and TypeCode. Stream-based read
 * and write are rejected with MARSHAL since the policy is local-only. The TypeCode is built lazily
 * through the singleton ORB and cached in _type for all later calls.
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

final public class ProxyPolicyHelper
{
  private static TypeCode _type;

  public static ProxyPolicy narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;

    else if (obj instanceof ProxyPolicy)
      return (ProxyPolicy) obj;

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


  public static ProxyPolicy read(InputStream in)
  {
    // COMPLETED_NO tells the caller nothing was consumed from the stream.
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void write(OutputStream out, ProxyPolicy obj)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void insert(Any any, ProxyPolicy obj)
  {
    // Tags the Any with the cached local-interface TypeCode from type(), the first call of which
    // may create it through the ORB.
    any.insert_Object(obj, type());
  }

  public static ProxyPolicy extract(Any any)
  {
    return ProxyPolicyHelper.narrow(any.extract_Object());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)ProxyPolicyHelper._orb()).create_local_interface_tc(ProxyPolicyHelper.id(), "ProxyPolicy");
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/QoSExt/ProxyPolicy:1.0";
  }
}
