/*
 * Converts between generic CORBA object references and the OAD interface. narrow wraps a
 * reference's delegate in a new _OADStub, read/write and insert/extract marshal references on
 * streams and Anys, and bind asks the vendor ORB to locate an OAD by repository id or by name and
 * key. Reads and binds use the unchecked narrow, while public narrow first asks the object whether
 * it supports id(). type() lazily builds an interface TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final
class OADHelper
{
  private static org.omg.CORBA.TypeCode _type;


  public static OAD extract(org.omg.CORBA.Any a)
  {
    // Uses the checked narrow, so a reference to an object that denies supporting id() raises
    // BAD_PARAM.
    return narrow(a.extract_Object());
  }


  public static void insert(org.omg.CORBA.Any a, OAD obj)
  {
    a.insert_Object(obj, type());
  }


  public static void write(org.omg.CORBA.portable.OutputStream out, OAD obj)
  {
    // Null passes this check. A non-null reference must be an ObjectImpl, or BAD_PARAM is thrown
    // before anything is written.
    if (   (obj != null)
        && !(obj instanceof org.omg.CORBA.portable.ObjectImpl)
       )
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    out.write_Object(obj);
  }


  public static OAD read(org.omg.CORBA.portable.InputStream in)
  {
    // The stream is asked for an _OADStub, so the unchecked form is used and no remote _is_a call
    // is made.
    return narrow(in.read_Object(_OADStub.class), true);
  }


  public static OAD narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj, false);
  }


  public static OAD unchecked_narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj, true);
  }


  private static OAD narrow(org.omg.CORBA.Object obj, boolean is_a)
  {
    // Null in gives null out for both the checked and unchecked forms.
    if (obj == null)
    {
      return null;
    }
    if (obj instanceof OAD)
    {
      return (OAD) obj;
    }
    // When is_a is true the _is_a query is skipped. Otherwise the object is asked, which may
    // involve a remote call, and a negative answer gives BAD_PARAM.
    if (!is_a && !obj._is_a(id()))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    // A reference that is not an ObjectImpl fails this cast with ClassCastException. The new stub
    // shares the original's delegate, so both reach the same object.
    org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
    _OADStub stub = new _OADStub();
    stub._set_delegate(impl._get_delegate());
    return stub;
  }


  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          _type = _orb().create_interface_tc(id(), "OAD");
        }
      }
    }
    return _type;
  }


  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }


  public String get_id()
  {
    return id();
  }


  public org.omg.CORBA.TypeCode get_type()
  {
    return type();
  }


  public static OAD bind(org.omg.CORBA.ORB _orb)
  {
    return bind(_orb, null, null, null);
  }


  public static OAD bind(org.omg.CORBA.ORB _orb, String _poa)
  {
    return bind(_orb, _poa, null, null);
  }


  public static OAD bind(org.omg.CORBA.ORB _orb, String _poa, String host, com.mivotro.vbroker.CORBA.BindOptions options)
  {
    // Only the vendor ORB provides bind, so any other ORB gives BAD_PARAM. Null poa, host or
    // options are passed on as they are.
    if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    return narrow(((com.mivotro.vbroker.CORBA.ORB)_orb).bind(id(), _poa, host, options), true);
  }


  public static OAD bind(org.omg.CORBA.ORB _orb, String _name, byte[] _key)
  {
    return bind(_orb, _name, _key, null, null);
  }


  public static OAD bind(org.omg.CORBA.ORB _orb, String _name,
                         byte[] _key, String host,
                         com.mivotro.vbroker.CORBA.BindOptions options)
  {
    if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    return narrow(((com.mivotro.vbroker.CORBA.ORB)_orb).bind(_name, _key, host, options), true);
  }


  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in)
  {
    return read(in);
  }


  public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object value)
  {
    // A null value also fails instanceof, so it is refused here even though the static write
    // accepts null.
    if (!(value instanceof OAD))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    write(out, (OAD) value);
  }


  public static String id()
  {
    return "IDL:valrovio.com/Activation/OAD:1.0";
  }
}
