/*
 * Marshals SocksMechanismValue as a CORBA value type through the CORBA 2.3 portable stream value
 * methods keyed by id(). Values move into and out of an Any, with a TypeCode check on extraction.
 * type lazily builds and caches a value TypeCode with no members.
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

public final class SocksMechanismValueHelper
{
  private static ORB _orb()
  {
    return ORB.init();
  }

  private static TypeCode _type;
  private static boolean _initializing = false;

  public static SocksMechanismValue read(InputStream inputStream)
  {
    // Non-2.3 streams lack read_value, so they are rejected with BAD_PARAM.
    if (!(inputStream instanceof org.omg.CORBA_2_3.portable.InputStream))
      throw new BAD_PARAM();
    return (SocksMechanismValue)((org.omg.CORBA_2_3.portable.InputStream)inputStream).read_value(id());
  }

  public static void write(OutputStream outputStream, SocksMechanismValue value)
  {
    if (!(outputStream instanceof org.omg.CORBA_2_3.portable.OutputStream))
      throw new BAD_PARAM();
    ((org.omg.CORBA_2_3.portable.OutputStream)outputStream).write_value(value, id());
  }

  public static void insert(Any any, SocksMechanismValue value)
  {
    any.insert_Value(value, type());
  }

  public static SocksMechanismValue extract(Any any)
  {
    // The Any's TypeCode must be equivalent to this one, and its content must be a
    // SocksMechanismValue, or extraction fails.
    if (!any.type().equivalent(type()))
      throw new BAD_TYPECODE();
    java.io.Serializable v = any.extract_Value();
    SocksMechanismValue result;
    if (v instanceof SocksMechanismValue)
      result = (SocksMechanismValue)v;
    else
      throw new BAD_PARAM("error extracting org.omg.Firewall.SocksMechanismValue from any");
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
          // A call made while this thread is still building the TypeCode gets a recursive TypeCode
          // keyed by id() instead of recursing.
          if (_initializing)
            return _orb().create_recursive_tc(id());
          _initializing = true;
          // The empty member array matches the value type having no fields to marshal.
          ValueMember[] _members = new ValueMember[0];
          _type = _orb().create_value_tc(
            id(),
            "SocksMechanismValue",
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
    return "IDL:org.omg/Firewall/SocksMechanismValue:1.0";
  }
}
