/*
 * Converts generic CORBA references into typed EventChannelFactory stubs and obtains them through
 * the vendor ORB's bind. Narrowing, stream reads and every bind route through the private narrow.
 * That method returns an object that already has the type unchanged, and otherwise wraps the
 * reference's delegate in a new stub. The interface type code is built on first use and cached in
 * a static field.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosEventChannelAdmin.EventChannelFactory;
import org.omg.CosEventChannelAdmin._EventChannelFactoryStub;

public final class EventChannelFactoryHelper {

  /**
   * Null until type() is first called, then reused.
   */
  private static TypeCode _type;

  private static boolean _initializing = false;

  public static EventChannelFactory narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
  }

  public static EventChannelFactory unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
  }

  /**
   * With is_a true the remote _is_a check is skipped; with false the object is asked and BAD_PARAM
   * is thrown if it denies the type. A null reference is returned as null.
   */
  private static EventChannelFactory narrow(org.omg.CORBA.Object obj,
                                            boolean is_a)
  {
    if (obj == null) {
      return null;
    }
    if (obj instanceof EventChannelFactory) {
      return (EventChannelFactory) obj;
    }
    if (!is_a && !obj._is_a(id())) {
      throw new BAD_PARAM();
    }
    ObjectImpl o = (ObjectImpl) obj;
    _EventChannelFactoryStub s = new _EventChannelFactoryStub();
    s._set_delegate(o._get_delegate());
    return s;
  }

  /**
   * Bind EventChannelFactory 
   */
  public static EventChannelFactory bind(ORB orb) {
      // Passes null context, host and options, leaving the choice of server to the vendor ORB.
      return bind(orb, null, null, null);
  }

  /**
   * Bind EventChannelFactory 
   *
   * @param context string e.g. MyServer/GameController
   */
  public static EventChannelFactory bind(ORB orb, String context) {
      return bind(orb, context, null, null);
  }

  /**
   * Bind EventChannelFactory 
   *
   * @param context string e.g. MyServer/GameController
   * @param host host name
   * @param options bind options
   */
  public static EventChannelFactory bind(ORB orb, String context, String host, BindOptions options) {
      // Only the vendor ORB has bind, so any other ORB implementation gets BAD_PARAM.
      if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
        throw new BAD_PARAM();
      }
      com.mivotro.vbroker.CORBA.ORB myOrb = (com.mivotro.vbroker.CORBA.ORB)orb;
      // The lookup is by repository id, so the result is wrapped without a further _is_a round
      // trip.
      return narrow(myOrb.bind(id(), context, host, options), true);
  }

  /**
   * Bind EventChannelFactory by object key
   *
   * @param objKey object key
   */
  public static EventChannelFactory bind(ORB orb, String context, byte[] objKey) {
      return bind(orb, context, objKey, null, null);
  }

  /**
   * Bind EventChannelFactory by object key
   *
   * @param objKey object key
   * @param host host name
   * @param options bind options
   */
  public static EventChannelFactory bind(ORB orb, String context, byte[] objKey, String host, BindOptions options) {
      if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
        throw new BAD_PARAM();
      }
      com.mivotro.vbroker.CORBA.ORB myOrb = (com.mivotro.vbroker.CORBA.ORB)orb;
      // No repository id is passed here, and the result is still wrapped unchecked, so its type is
      // not verified at this point.
      return narrow(myOrb.bind(context, objKey, host, options), true);
  }

  public Object read_Object(InputStream _in) {
        return read(_in);
  }

  public void write_Object(OutputStream _out, Object obj) {
        // Rejects any value that is not an EventChannelFactory before marshalling.
        if (!(obj instanceof EventChannelFactory)) {
          throw new BAD_PARAM();
        }
        write(_out, (EventChannelFactory) obj);
  }

  public String get_id() {
        return id();
  }

  public TypeCode get_type() {
        return type();
  }

  private static ORB _orb() {
    return ORB.init();
  }

  public static EventChannelFactory read(InputStream in) {
    // The stub class tells the stream which proxy type to build, and the unchecked narrow then
    // only rewraps it if needed.
    return narrow(in.read_Object(_EventChannelFactoryStub.class), true);
  }

  public static void  write(OutputStream out, EventChannelFactory obj) {
    // Requires a CORBA 2.3 stream; a null factory passes the second check and is written as a null
    // reference.
    if (!(out instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
      throw new BAD_PARAM();
    }
    if (obj != null && !(obj instanceof ObjectImpl)) {
      throw new BAD_PARAM();
    }
    out.write_Object(obj);
  }

  public static void   insert(Any any, EventChannelFactory value)  {
    // The type code comes from the standard helper's type() rather than this class's own cached
    // one.
    any.insert_Object(value,org.omg.CosEventChannelAdmin.EventChannelFactoryHelper.type());
  }

  public static EventChannelFactory  extract(Any any) {
    return org.omg.CosEventChannelAdmin.EventChannelFactoryHelper.narrow(any.extract_Object());
  }

  public static TypeCode type() {
    // Lazy creation under the TypeCode class lock; the ORB is obtained through the no-argument
    // ORB.init.
    if (_type == null) {
      synchronized(TypeCode.class) {
        _type = _orb().create_interface_tc(id(),"EventChannelFactory");
      }
    }
    return _type;
  }

  public static String id() {
    // The repository id used for the _is_a check, the bind lookup and the type code.
    return "IDL:omg.org/CosEventChannelAdmin/EventChannelFactory:1.0";
  }
  }
