/*
 * Converts between generic CORBA object references and TypedProxyPullConsumer. A remote reference
 * is narrowed by attaching its delegate to a new _TypedProxyPullConsumerStub. References are read
 * from and written to CDR streams, and stored in or taken from an Any using an interface TypeCode
 * made the first time it is asked for. Read and extract both rely on the private narrow, whose
 * flag controls the remote type check.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class TypedProxyPullConsumerHelper {
  private static TypeCode _type;

  public static TypedProxyPullConsumer narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }

  public static TypedProxyPullConsumer unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }

  /**
   * Returns null for null and the object itself when it already implements the interface. A true
   * is_a flag skips the remote _is_a query; otherwise a failed query throws BAD_PARAM.
   */
  private static TypedProxyPullConsumer narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null)
      return null;
    if (obj instanceof TypedProxyPullConsumer)
      return (TypedProxyPullConsumer)obj;
    if (!is_a && !obj._is_a(id()))
      throw new BAD_PARAM();
    ObjectImpl o = (ObjectImpl) obj;
    _TypedProxyPullConsumerStub stub = new _TypedProxyPullConsumerStub();
    stub._set_delegate(o._get_delegate());
    return stub;
  }

public java.lang.Object read_Object(InputStream in) {
    return (java.lang.Object) read(in);
  }

public void write_Object(OutputStream out, java.lang.Object obj) {
    if (!(obj instanceof TypedProxyPullConsumer))
      throw new BAD_PARAM();
    write(out, (TypedProxyPullConsumer)obj);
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

  public static TypedProxyPullConsumer read(InputStream in) {
    // The reference is built from the stub class by read_Object, so no remote type query is made.
    return narrow(in.read_Object(_TypedProxyPullConsumerStub.class), true);
  }

  public static void write(OutputStream out, TypedProxyPullConsumer obj) {
    // Null is written as a nil reference; a non-null value that is not an ObjectImpl is refused
    // with BAD_PARAM.
    if (obj != null && !(obj instanceof ObjectImpl))
      throw new BAD_PARAM();
    out.write_Object(obj);
  }

  public static void insert(Any a, TypedProxyPullConsumer obj) {
    a.insert_Object(obj, type());
  }

  public static TypedProxyPullConsumer extract(Any a) {
    return narrow(a.extract_Object());
  }

  public static TypeCode type() {
    // Built on the first call from the ORB singleton and then reused by every later call.
    if (_type == null) {
      synchronized (TypeCode.class) { 
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "TypedProxyPullConsumer");
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPullConsumer:1.0";
  }
}
