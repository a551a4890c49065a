/*
 * Converts generic CORBA object references and Any values to and from the DeferBindPolicy
 * interface, and supplies its repository ID and a TypeCode that type() builds once and caches. The
 * policy is a local interface, so every stream read or write path throws MARSHAL rather than
 * encoding anything. insert and extract both go through type() and narrow, so an Any round-trip
 * uses the same cached TypeCode and the same type check.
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

final public class DeferBindPolicyHelper
{
  private static TypeCode _type;

  public static DeferBindPolicy narrow(org.omg.CORBA.Object obj)
  {
    // A null reference passes through as null; a non-null object that is not a DeferBindPolicy
    // raises BAD_PARAM instead of a failed cast.
    if (obj == null)
      return null;

    else if (obj instanceof DeferBindPolicy)
      return (DeferBindPolicy) obj;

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


  public static DeferBindPolicy read(InputStream in)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void write(OutputStream out, DeferBindPolicy obj)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void insert(Any any, DeferBindPolicy obj)
  {
    any.insert_Object(obj, type());
  }

  public static DeferBindPolicy extract(Any any)
  {
    return DeferBindPolicyHelper.narrow(any.extract_Object());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)DeferBindPolicyHelper._orb()).create_local_interface_tc(DeferBindPolicyHelper.id(), "DeferBindPolicy");
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/QoSExt/DeferBindPolicy:1.0";
  }
}
