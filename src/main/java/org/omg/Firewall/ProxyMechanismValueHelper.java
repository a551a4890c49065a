/*
 * Marshals ProxyMechanismValue as a CORBA value type. read and write delegate to the CORBA 2.3
 * portable streams' value methods keyed by id(). insert and extract move it through an Any, with
 * extract checking the Any against type(). type lazily builds the value TypeCode with its single
 * public ior member.
 */
package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProxyMechanismValueHelper
{
  private static ORB _orb()
  {
    return ORB.init();
  }

  private static TypeCode _type;
  private static boolean _initializing = false;

  public static ProxyMechanismValue read(InputStream inputStream)
  {
    // Value types need the CORBA 2.3 stream API, so plain streams are rejected with BAD_PARAM.
    if (!(inputStream instanceof org.omg.CORBA_2_3.portable.InputStream))
      throw new BAD_PARAM();
    return (ProxyMechanismValue)((org.omg.CORBA_2_3.portable.InputStream)inputStream).read_value(id());
  }

  public static void write(OutputStream outputStream, ProxyMechanismValue value)
  {
    if (!(outputStream instanceof org.omg.CORBA_2_3.portable.OutputStream))
      throw new BAD_PARAM();
    ((org.omg.CORBA_2_3.portable.OutputStream)outputStream).write_value(value, id());
  }

  public static void insert(Any any, ProxyMechanismValue value)
  {
    any.insert_Value(value, type());
  }

  public static ProxyMechanismValue extract(Any any)
  {
    // Extraction requires an equivalent TypeCode first and then an object of the right class,
    // failing with BAD_TYPECODE or BAD_PARAM respectively.
    if (!any.type().equivalent(type()))
      throw new BAD_TYPECODE();
    java.io.Serializable v = any.extract_Value();
    ProxyMechanismValue result;
    if (v instanceof ProxyMechanismValue)
      result = (ProxyMechanismValue)v;
    else
      throw new BAD_PARAM("error extracting org.omg.Firewall.ProxyMechanismValue from any");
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
          // _initializing marks a build in progress; a nested call made on the building thread
          // while member TypeCodes are created gets a recursive TypeCode for id() instead of
          // recursing forever.
          if (_initializing)
            return _orb().create_recursive_tc(id());
          _initializing = true;
          ValueMember[] _members = new ValueMember[1];
          _members[0] = new ValueMember(
            "ior",
            "IDL:org.omg/Firewall/ProxyMechanismValue/ior:1.0",
            id(),
            "1.0",
            com.mivotro.vbroker.IOP.IORValueHelper.type(),
            null,
            org.omg.CORBA.PUBLIC_MEMBER.value);
          // VM_NONE with a null concrete base means no value modifiers and no base value type.
          _type = _orb().create_value_tc(
            id(),
            "ProxyMechanismValue",
            org.omg.CORBA.VM_NONE.value,
            null,
            _members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:org.omg/Firewall/ProxyMechanismValue:1.0";
  }
}
