/*
 * Typed-reference utilities for the plain request agent interface. checked and unchecked narrowing
 * share one private method that returns existing instances as they are and wraps any other
 * reference's delegate in a _RequestAgentStub. Several bind overloads default their missing
 * arguments to null and go through the extended ORB subclass. Stream and Any conversion delegate
 * to read, write and narrow, and the TypeCode is created lazily and shared through a static field.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class RequestAgentHelper
{
  public static RequestAgent narrow(org.omg.CORBA.Object o)
  {
    return narrow(o, false);
  }

  public static RequestAgent unchecked_narrow(org.omg.CORBA.Object o)
  {
    return narrow(o, true);
  }

  /**
   * When unchecked is false, a foreign reference triggers one _is_a call against this interface's
   * id, and a false answer raises BAD_PARAM; when it is true, the cast and the wrapping go ahead
   * with no remote check.
   */
  private static RequestAgent narrow(org.omg.CORBA.Object o, boolean unchecked)
  {
    if (o == null)
      return null;
    if (o instanceof RequestAgent)
      return (RequestAgent) o;
    if (!unchecked && !o._is_a(id()))
      throw new BAD_PARAM();

    ObjectImpl impl = (ObjectImpl) o;
    _RequestAgentStub stub = new _RequestAgentStub();
    stub._set_delegate(impl._get_delegate());
    return stub;
  }

  public static RequestAgent bind(org.omg.CORBA.ORB orb)
  {
    // Both poa_name and poa_system_id are null here, so the ORB's bind receives only the
    // repository id and default options.
    return bind(orb, null, null, null);
  }

  public static RequestAgent bind(org.omg.CORBA.ORB orb, String poa_name)
  {
    return bind(orb, poa_name, null, null);
  }

  public static RequestAgent bind(
      org.omg.CORBA.ORB orb, String poa_name, String poa_system_id, com.mivotro.vbroker.CORBA.BindOptions options)
  {
    // Any ORB that is not the extended subclass raises BAD_PARAM, because plain ORBs have no bind.
    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    org.omg.CORBA.Object _obj = ( (com.mivotro.vbroker.CORBA.ORB) orb).bind(
        id(), poa_name, poa_system_id, options);
    return narrow(_obj, true);
  }

  public static RequestAgent bind(
      org.omg.CORBA.ORB orb, String poa_name, byte[] oa_system_id)
  {
    // The byte-array overload fills in a null poa_system_id and null options before forwarding.
    return bind(orb, poa_name, oa_system_id, null, null);
  }

  public static RequestAgent bind(
      org.omg.CORBA.ORB orb, String poa_name, byte[] oa_system_id,
      String poa_system_id, com.mivotro.vbroker.CORBA.BindOptions options)
  {
    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    org.omg.CORBA.Object _obj = ( (com.mivotro.vbroker.CORBA.ORB) orb).bind(
        poa_name, oa_system_id, poa_system_id, options);
    return narrow(_obj, true);
  }

  public Object read_Object(InputStream in)
  {
    return read(in);
  }

  public void write_Object(OutputStream out, Object o)
  {
    // Non-agent values, including null, are rejected with BAD_PARAM before write is reached.
    if (! (o instanceof RequestAgent))
      throw new BAD_PARAM();
    write(out, (RequestAgent) o);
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
    return ORB.init();
  }

  public static RequestAgent read(InputStream in)
  {
    // Unchecked narrowing is enough here because the stream already built a _RequestAgentStub; the
    // null case passes straight through narrow.
    return narrow(in.read_Object(_RequestAgentStub.class), true);
  }

  public static void write(OutputStream out, RequestAgent that)
  {
    // Only stubs, or null, can be marshalled; a local servant object that is not an ObjectImpl is
    // refused.
    if ( (that != null) && (! (that instanceof ObjectImpl)))
      throw new BAD_PARAM();
    out.write_Object(that);
  }

  public static void insert(Any a, RequestAgent that)
  {
    a.insert_Object(that, type());
  }

  public static RequestAgent extract(Any a)
  {
    return narrow(a.extract_Object());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    // The first test avoids locking once _type is set, and the second test inside the lock stops
    // two threads from both creating the TypeCode.
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "RequestAgent");
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:borland.com/NativeMessaging/RequestAgent:1.0";
  }

  private static org.omg.CORBA.TypeCode _type;
}
