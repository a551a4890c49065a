/*
 * Converts between generic CORBA object references and the TriggerHandler type, and moves such
 * references through streams and Any values. Narrowing, bind, read and extract all end in the
 * private narrow. That method either returns an object that already implements the interface or
 * wraps the reference's delegate in a new _TriggerHandlerStub. The type code is built from the
 * repository id and cached in a static field that insert and get_type share.
 */
package com.mivotro.vbroker.ObjLocation;

public final class TriggerHandlerHelper
{

  /**
   * Checked narrow. A reference that is not already of the interface type is asked remotely,
   * through _is_a, whether it supports the repository id, and BAD_PARAM is thrown if it does not.
   */
  public static com.mivotro.vbroker.ObjLocation.TriggerHandler narrow(final org.omg.CORBA.Object obj)
  {
    return narrow(obj, false);
  }

  /**
   * Skips the remote _is_a round trip, so a wrong reference only shows up when an operation is
   * invoked on the stub.
   */
  public static com.mivotro.vbroker.ObjLocation.TriggerHandler unchecked_narrow(final org.omg.CORBA.Object obj)
  {
    return narrow(obj, true);
  }

  /**
   * When is_a is true the type check is skipped. Null comes back as null, and a local object that
   * already implements the interface is returned unwrapped.
   */
  private static com.mivotro.vbroker.ObjLocation.TriggerHandler narrow(final org.omg.CORBA.Object obj, final boolean is_a)
  {
    if (obj == null)
    {
      return null;
    }
    else if (obj instanceof com.mivotro.vbroker.ObjLocation.TriggerHandler)
    {
      return (com.mivotro.vbroker.ObjLocation.TriggerHandler) obj;
    }

    if (!is_a && !obj._is_a(id()))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }

    // The new stub shares the reference's delegate, so both talk to the same remote object.
    final org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
    final com.mivotro.vbroker.ObjLocation._TriggerHandlerStub stub = new com.mivotro.vbroker.ObjLocation._TriggerHandlerStub();
    stub._set_delegate(impl._get_delegate());

    return stub;
  }

  public static com.mivotro.vbroker.ObjLocation.TriggerHandler bind(final org.omg.CORBA.ORB orb)
  {
    return bind(orb, null, null, null);
  }

  public static com.mivotro.vbroker.ObjLocation.TriggerHandler bind(final org.omg.CORBA.ORB orb, final String name)
  {
    return bind(orb, name, null, null);
  }

  /**
   * Only the vendor ORB offers bind by repository id, name and host, and any other ORB gets
   * BAD_PARAM. The result is narrowed unchecked because the ORB was already asked for this id.
   */
  public static com.mivotro.vbroker.ObjLocation.TriggerHandler bind(final org.omg.CORBA.ORB orb, final String name,
      final String host, final com.mivotro.vbroker.CORBA.BindOptions options)
  {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name, host, options), true);
  }

  public static com.mivotro.vbroker.ObjLocation.TriggerHandler bind(final org.omg.CORBA.ORB orb, final String name,
      final byte instance_id[])
  {
    return bind(orb, name, instance_id, null, null);
  }

  /**
   * Binds by name and instance id instead of by repository id, again requiring the vendor ORB and
   * narrowing without a remote check.
   */
  public static com.mivotro.vbroker.ObjLocation.TriggerHandler bind(final org.omg.CORBA.ORB orb, final String name,
      final byte instance_id[], final String host, final com.mivotro.vbroker.CORBA.BindOptions options)
  {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(name, instance_id, host, options), true);
  }

  public java.lang.Object read_Object(final org.omg.CORBA.portable.InputStream is)
  {
    return read(is);
  }

  /**
   * Instance form used by generic marshalling. It rejects any value that is not a TriggerHandler
   * before handing off to the static write.
   */
  public void write_Object(final org.omg.CORBA.portable.OutputStream os, final java.lang.Object value)
  {
    if (!(value instanceof com.mivotro.vbroker.ObjLocation.TriggerHandler))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    write(os, (com.mivotro.vbroker.ObjLocation.TriggerHandler) value);
  }

  public String get_id()
  {
    return id();
  }

  public org.omg.CORBA.TypeCode get_type()
  {
    return type();
  }

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Passing the stub class lets the stream build a reference of that class, which narrow then
   * returns directly because it already implements the interface.
   */
  public static com.mivotro.vbroker.ObjLocation.TriggerHandler read(final org.omg.CORBA.portable.InputStream istream)
  {
    return narrow(istream.read_Object(_TriggerHandlerStub.class), true);
  }

  public static void write(final org.omg.CORBA.portable.OutputStream ostream,
      final com.mivotro.vbroker.ObjLocation.TriggerHandler value)
  {
    // Null is allowed through to the stream. Any other value must be an ObjectImpl to be
    // marshalled.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    ostream.write_Object(value);
  }

  public static void insert(final org.omg.CORBA.Any any, final com.mivotro.vbroker.ObjLocation.TriggerHandler value)
  {
    any.insert_Object(value, type());
  }

  public static com.mivotro.vbroker.ObjLocation.TriggerHandler extract(final org.omg.CORBA.Any any)
  {
    // Uses the checked narrow, so an Any holding a reference of another type raises BAD_PARAM.
    return narrow(any.extract_Object());
  }

  private static org.omg.CORBA.TypeCode _type;

  /**
   * Built lazily under a lock on the TypeCode class. The null check is repeated inside the lock so
   * that a caller who waited does not build it again.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          _type = _orb().create_interface_tc(id(), "TriggerHandler");
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:valrovio.com/ObjLocation/TriggerHandler:1.0";
  }

}
