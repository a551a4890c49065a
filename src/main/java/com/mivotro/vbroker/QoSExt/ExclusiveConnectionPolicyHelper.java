/*
 * Gives typed access to ExclusiveConnectionPolicy objects held as plain CORBA references or inside
 * an Any, along with the repository ID and a lazily created TypeCode. Marshaling through streams
 * is refused with MARSHAL, completed-no, since a local object has no wire form. The TypeCode from
 * type() is created on first use through the process-wide ORB and then reused by insert and
 * get_type.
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

final public class ExclusiveConnectionPolicyHelper
{
  private static TypeCode _type;

  public static ExclusiveConnectionPolicy narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;

    else if (obj instanceof ExclusiveConnectionPolicy)
      return (ExclusiveConnectionPolicy) obj;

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


  public static ExclusiveConnectionPolicy read(InputStream in)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void write(OutputStream out, ExclusiveConnectionPolicy obj)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void insert(Any any, ExclusiveConnectionPolicy obj)
  {
    any.insert_Object(obj, type());
  }

  public static ExclusiveConnectionPolicy extract(Any any)
  {
    return ExclusiveConnectionPolicyHelper.narrow(any.extract_Object());
  }

  public static TypeCode type()
  {
    // The unlocked check skips synchronization once _type is set; the second check under the lock
    // stops two threads that both saw null from building it twice. The lock is TypeCode.class,
    // shared by all the helpers here.
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)ExclusiveConnectionPolicyHelper._orb()).create_local_interface_tc(ExclusiveConnectionPolicyHelper.id(), "ExclusiveConnectionPolicy");
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/QoSExt/ExclusiveConnectionPolicy:1.0";
  }
}
