/*
 * Converts generic CORBA object references to the TypedProxyPushConsumer interface, and writes
 * such references to streams and Anys. Each conversion goes through the private narrow. It returns
 * an object that already implements the interface unchanged, or wraps the reference's delegate in
 * a new _TypedProxyPushConsumerStub. The interface TypeCode is built lazily from id() on the ORB
 * singleton, then reused by insert and get_type.
 */
package org.omg.CosTypedEventChannelAdmin;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class TypedProxyPushConsumerHelper {
  private static TypeCode _type;

  /**
   * A null reference gives null, and an existing implementation is returned as is. Otherwise, when
   * is_a is false, a remote _is_a query on id() must succeed or BAD_PARAM is thrown; when is_a is
   * true the query is skipped. Either way the object must be an ObjectImpl for the cast below.
   */
  private static org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer narrow(org.omg.CORBA.Object obj, boolean is_a)
  {
    if (obj == null)
      return null;
    else if (obj instanceof org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer)
      return (org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer) obj;
    else if (!is_a && !obj._is_a(id()))
      throw new BAD_PARAM();
    org.omg.CORBA.portable.ObjectImpl objImpl = (org.omg.CORBA.portable.ObjectImpl) obj;
    _TypedProxyPushConsumerStub stub = new _TypedProxyPushConsumerStub();
    // The new stub shares the original delegate, so both refer to the same target object.
    stub._set_delegate(objImpl._get_delegate());
    return stub;
  }

  public static org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer narrow(org.omg.CORBA.Object obj) { return narrow(obj, false); }

  public static org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer unchecked_narrow(org.omg.CORBA.Object obj) { return narrow(obj, true); }

  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) { return read(in); }

  public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object obj) { 
    if (!(obj instanceof org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer))
      throw new BAD_PARAM();
    write(out, (org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer) obj);
  }

  public java.lang.String get_id() { return id(); }

  public org.omg.CORBA.TypeCode get_type() { return type(); }
  private static ORB _orb() {
    return ORB.init();
  }
  public static org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer read(org.omg.CORBA.portable.InputStream in)
  {
    // Unchecked narrowing: the stream is asked for a stub of the expected class, so no remote type
    // query is made.
    org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer obj = narrow(
      in.read_Object(_TypedProxyPushConsumerStub.class), true);
    return obj;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer obj)
  {
    // Null is written as a nil reference; any other value must be an ObjectImpl.
    if(obj != null && !(obj instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new BAD_PARAM();
    out.write_Object(obj);
  }

  public static void insert(org.omg.CORBA.Any any, org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer obj)
  {
    any.insert_Object(obj, type());
  }

  public static org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer extract(org.omg.CORBA.Any any)
    { return narrow(any.extract_Object()); }
  public static TypeCode type() {
    // The second test under the lock keeps two concurrent first callers from each building a
    // TypeCode.
    if (_type == null) 
    synchronized(org.omg.CORBA.TypeCode.class) {
      if (_type == null) 
        _type = _orb().create_interface_tc(id(), "TypedProxyPushConsumer");
    }
    return _type;
  }

  public static java.lang.String id() {
    return "IDL:omg.org/CosTypedEventChannelAdmin/TypedProxyPushConsumer:1.0";
  }
} //class TypedProxyPushConsumerHelper
