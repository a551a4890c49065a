/*
 * Converts generic CORBA references into typed RequestAgentEx references and moves them through
 * streams and Any values. The narrow variants return the object directly if it already has the
 * type; otherwise they wrap its delegate in a new _RequestAgentExStub, either after a remote _is_a
 * check or without one. The bind overloads ask the extended ORB subclass to locate an object and
 * then narrow the result unchecked. The interface TypeCode is built once on first use and cached.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class RequestAgentExHelper
{
  public static RequestAgentEx narrow(org.omg.CORBA.Object o)
  {
    return narrow(o, false);
  }

  public static RequestAgentEx unchecked_narrow(org.omg.CORBA.Object o)
  {
    return narrow(o, true);
  }

  /**
   * Null maps to null. A checked narrow costs a remote _is_a call unless o already implements the
   * interface, and a mismatch raises BAD_PARAM. A reference that is not an ObjectImpl fails the
   * cast with ClassCastException.
   */
  private static RequestAgentEx narrow(org.omg.CORBA.Object o, boolean unchecked)
  {
    if (o == null)
      return null;
    if (o instanceof RequestAgentEx)
      return (RequestAgentEx) o;
    if (!unchecked && !o._is_a(id()))
      throw new BAD_PARAM();

    ObjectImpl impl = (ObjectImpl) o;
    _RequestAgentExStub stub = new _RequestAgentExStub();
    stub._set_delegate(impl._get_delegate());
    return stub;
  }

  public static RequestAgentEx bind(org.omg.CORBA.ORB orb)
  {
    return bind(orb, null, null, null);
  }

  public static RequestAgentEx bind(org.omg.CORBA.ORB orb, String poa_name)
  {
    return bind(orb, poa_name, null, null);
  }

  public static RequestAgentEx bind(
      org.omg.CORBA.ORB orb, String poa_name, String poa_system_id, com.mivotro.vbroker.CORBA.BindOptions options)
  {
    // Only the extended ORB subclass offers bind, so a plain ORB is rejected with BAD_PARAM before
    // any lookup.
    if (! (orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    org.omg.CORBA.Object _obj = ( (com.mivotro.vbroker.CORBA.ORB) orb).bind(
        id(), poa_name, poa_system_id, options);
    return narrow(_obj, true);
  }

  public static RequestAgentEx bind(
      org.omg.CORBA.ORB orb, String poa_name, byte[] oa_system_id)
  {
    return bind(orb, poa_name, oa_system_id, null, null);
  }

  /**
   * This overload locates the object by POA name and object id bytes rather than by repository id,
   * and its result is also narrowed without an _is_a round trip.
   */
  public static RequestAgentEx bind(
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
    // The instanceof test is false for null, so a null value is refused here, whereas the static
    // write accepts null.
    if (! (o instanceof RequestAgentEx))
      throw new BAD_PARAM();
    write(out, (RequestAgentEx) o);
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
    // The no-argument ORB.init returns the singleton ORB, which serves here only as a TypeCode
    // factory.
    return ORB.init();
  }

  public static RequestAgentEx read(InputStream in)
  {
    // Passing the stub class lets the stream build a _RequestAgentExStub directly; a nil reference
    // on the wire comes back as null.
    return narrow(in.read_Object(_RequestAgentExStub.class), true);
  }

  public static void write(OutputStream out, RequestAgentEx that)
  {
    // A null reference is allowed and written as nil, while a local implementation that is not a
    // stub is refused.
    if ( (that != null) && (! (that instanceof ObjectImpl)))
      throw new BAD_PARAM();
    out.write_Object(that);
  }

  public static void insert(Any a, RequestAgentEx that)
  {
    a.insert_Object(that, type());
  }

  public static RequestAgentEx extract(Any a)
  {
    // This is a checked narrow, so extracting may make a remote _is_a call and may throw
    // BAD_PARAM.
    return narrow(a.extract_Object());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      // Double-checked lazy creation: the lock is the TypeCode class object, which is also the
      // lock used by RequestAgentHelper.type.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "RequestAgentEx");
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:borland.com/NativeMessaging/RequestAgentEx:1.0";
  }

  private static org.omg.CORBA.TypeCode _type;
}
