/*
 * Handles SecurityPolicy as a local CORBA interface: narrow checks and casts generic references,
 * insert and extract move them through an Any, and id() and type() describe the interface. Stream
 * marshaling is not supported, so read, write, read_Object and write_Object all throw MARSHAL. The
 * TypeCode is made on first demand through the singleton ORB and kept in _type.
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

final public class SecurityPolicyHelper
{
  private static TypeCode _type;

  public static SecurityPolicy narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;

    else if (obj instanceof SecurityPolicy)
      return (SecurityPolicy) obj;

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
   * type() casts this ORB to the vendor ORB class, so the process-wide ORB must be that class.
   */
  private static ORB _orb() { return ORB.init(); }


  public static SecurityPolicy read(InputStream in)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void write(OutputStream out, SecurityPolicy obj)
  {
    throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
  }

  public static void insert(Any any, SecurityPolicy obj)
  {
    any.insert_Object(obj, type());
  }

  public static SecurityPolicy extract(Any any)
  {
    // narrow turns a non-SecurityPolicy reference from the Any into BAD_PARAM rather than
    // returning a mistyped object.
    return SecurityPolicyHelper.narrow(any.extract_Object());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)SecurityPolicyHelper._orb()).create_local_interface_tc(SecurityPolicyHelper.id(), "SecurityPolicy");
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/QoSExt/SecurityPolicy:1.0";
  }
}
