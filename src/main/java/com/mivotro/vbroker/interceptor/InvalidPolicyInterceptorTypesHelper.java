/*
 * Marshals the member-less exception as just its repository id and reads it back after checking
 * that id. It also moves the exception into and out of an Any through a Holder, and builds its
 * exception TypeCode lazily.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InvalidPolicyInterceptorTypesHelper
{
  private static ORB _orb()
  {
    return ORB.init();
  }

  public static InvalidPolicyInterceptorTypes read(InputStream _is)
  {
    // A leading string other than id() is rejected with MARSHAL, and nothing further is read
    // because there are no members.
    if(!_is.read_string().equals(id()))
      throw new MARSHAL("Mismatched repository id");
    InvalidPolicyInterceptorTypes val = new InvalidPolicyInterceptorTypes();
    return val;
  }

  public static void write(OutputStream _os, InvalidPolicyInterceptorTypes val)
  {
    _os.write_string(id());
  }

  public static void insert(Any _a, InvalidPolicyInterceptorTypes val)
  {
    _a.insert_Streamable(new InvalidPolicyInterceptorTypesHolder(val));
  }

  public static InvalidPolicyInterceptorTypes extract(Any _a)
  {
    InvalidPolicyInterceptorTypes val = null;
    // The package's own Any subclass hands the stored value back through a Holder, and any other
    // Any is decoded from its stream with read.
    if(_a instanceof com.mivotro.vbroker.CORBA.Any)
    {
      InvalidPolicyInterceptorTypesHolder _h = new InvalidPolicyInterceptorTypesHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_h);
      val = _h.value;
    }
    else
    {
      val = read(_a.create_input_stream());
    }
    return val;
  }

  private static TypeCode _type = null;

  public static TypeCode type()
  {
    if(_type == null)
    {
      synchronized(TypeCode.class)
      {
        // Checked again inside the lock on TypeCode.class so that concurrent first callers build
        // the TypeCode only once.
        if(_type == null)
        {
          StructMember[] _members = new StructMember[0];
          _type = _orb().create_exception_tc(id(), "InvalidPolicyInterceptorTypes", _members);
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/interceptor/InvalidPolicyInterceptorTypes:1.0";
  }

}
