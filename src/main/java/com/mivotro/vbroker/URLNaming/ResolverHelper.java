/*
 * Converts between generic CORBA objects and the Resolver interface. Narrowing wraps a remote
 * reference's delegate in a _ResolverStub, and bind asks the vendor ORB for a reference by
 * repository id or by IOR. read, write, insert and extract marshal a Resolver as an abstract
 * interface over CORBA 2.3 streams or Any values. The TypeCode is built lazily once and shared by
 * insert and get_type.
 */
package com.mivotro.vbroker.URLNaming;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ResolverHelper
{
  /**
   * A value that already implements Resolver is returned unchanged; another CORBA object goes
   * through the checked narrow, which asks the target via _is_a; anything else is rejected with
   * BAD_PARAM.
   */
  public static Resolver narrow(Object _o)
  {
    if (_o instanceof Resolver)
      return (Resolver) _o;
    else if (_o instanceof org.omg.CORBA.Object)
      return narrow((org.omg.CORBA.Object) _o, false);
    else 
      throw new org.omg.CORBA.BAD_PARAM();
  }

  public static Resolver unchecked_narrow(org.omg.CORBA.Object _o)
  {
    return narrow(_o, true);
  }

  /**
   * With trustServer false, a reference that fails the _is_a test for this id raises BAD_PARAM;
   * otherwise the new stub shares the original delegate, so both route calls to the same target.
   */
  private static Resolver narrow(org.omg.CORBA.Object obj, boolean trustServer)
  {
    if (obj == null)
      return null;
    else if (obj instanceof Resolver)
      return (Resolver)obj;
    else if (!trustServer && !obj._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    else
    {
      ObjectImpl impl = (ObjectImpl)obj;
      _ResolverStub stub = new _ResolverStub();
      stub._set_delegate(impl._get_delegate());
      return stub;
    }
  }

  public static Resolver bind(ORB orb) 
  {
    return bind(orb, null, null, null);
  }

  public static Resolver bind(ORB orb, String server_url) 
  {
    return bind(orb, server_url, null, null);
  }

  /**
   * Only the vendor ORB can bind; its result is narrowed without an _is_a check.
   */
  public static Resolver bind(ORB orb, String server_url, String implId,
                                   BindOptions options) 
  {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), server_url, implId, options),
                  true);
  }

  public static Resolver bind(ORB orb, String iorStr, byte[] rawIOR) 
  {
    return bind(orb, iorStr, rawIOR, null, null);
  }

  public static Resolver bind(ORB orb, String iorStr, byte[] rawIOR,
                           String implId, BindOptions options) 
  {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(iorStr, rawIOR, implId, options),
                  true);
  }

  public java.lang.Object read_Object(InputStream is)
  {
    return read(is);
  }

  public void write_Object (OutputStream os, Object val)
  { 
    if (!(val instanceof Resolver))
      throw new org.omg.CORBA.BAD_PARAM();
    write(os, (Resolver)val);
  }

  public String get_id()
  {
    return id();
  }

  public TypeCode get_type()
  {
    return type();
  }

  private static ORB _orb() 
  {
    return ORB.init();
  }

  /**
   * Reads an abstract interface: a remote reference becomes a stub without an _is_a check, a local
   * Resolver value is returned as is, and anything else raises MARSHAL.
   */
  public static Resolver read(InputStream input)
  {
    if (!(input instanceof org.omg.CORBA_2_3.portable.InputStream))
      throw new BAD_PARAM();

    java.lang.Object abstract_obj = 
      ((org.omg.CORBA_2_3.portable.InputStream) input).read_abstract_interface();
    
    if (abstract_obj instanceof org.omg.CORBA.portable.ObjectImpl)
    {
      return ResolverHelper.narrow((org.omg.CORBA.Object)abstract_obj, true);
    }
    else if (abstract_obj instanceof Resolver)
    {
      return (Resolver)abstract_obj;
    }
    else
    {
      throw new MARSHAL();
    }
  }

  public static void write(OutputStream output, Resolver obj)
  {
    if (!(output instanceof org.omg.CORBA_2_3.portable.OutputStream))
      throw new BAD_PARAM();

    ((org.omg.CORBA_2_3.portable.OutputStream) output).
      write_abstract_interface(obj);
  }

  /**
   * A vendor Any stores the object directly; any other Any is filled by writing into a scratch
   * output stream and reading it back with the Resolver TypeCode.
   */
  public static void insert(Any any, Resolver obj)
  {
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
      ((com.mivotro.vbroker.CORBA.Any) any).insert_Abstract(obj, type());
    else
    {
      OutputStream output = any.create_output_stream();
      write(output, obj);
      any.read_value(output.create_input_stream(), type());
    }
  }

  public static Resolver extract(Any any)
  {
    java.lang.Object abstract_obj = 
      (any instanceof com.mivotro.vbroker.CORBA.Any) ?
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Abstract() :
      read(any.create_input_stream());

    Resolver result;
    // Unlike read, a remote reference here goes through the checked narrow, costing an _is_a call
    // to the target.
    if (abstract_obj instanceof org.omg.CORBA.portable.ObjectImpl)
    {
      result = ResolverHelper.narrow((org.omg.CORBA.Object)abstract_obj);
    }
    else if (abstract_obj instanceof Resolver)
    {
      result = (Resolver)abstract_obj;
    }
    else
    {
      throw new BAD_PARAM();
    }
    return result;
  }

  private static TypeCode _type;

  public static TypeCode type()
  {
    // Double-checked lazy creation locks on TypeCode.class, the same lock the other helpers use.
    if (_type == null)
    {
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          _type = 
            _orb().create_abstract_interface_tc(id(), "Resolver");
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:mivotro.com/URLNaming/Resolver:1.0";
  }
}
