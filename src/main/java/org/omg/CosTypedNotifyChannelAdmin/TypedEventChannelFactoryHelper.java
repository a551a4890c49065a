/*
 * Converts between generic CORBA object references and TypedEventChannelFactory. A remote
 * reference is narrowed by giving its delegate to a new _TypedEventChannelFactoryStub. References
 * are marshalled on CDR streams with read and write, and boxed in an Any with insert and extract
 * using an interface TypeCode created on first use. Read and extract both go through the private
 * narrow, differing in whether the remote is_a check runs.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class TypedEventChannelFactoryHelper {
  private static TypeCode _type;

  public static TypedEventChannelFactory narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }

  public static TypedEventChannelFactory unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }

  /**
   * A null input gives null, and an object already implementing the interface is returned as is.
   * Otherwise, unless is_a is true, the remote object is asked whether it supports this id, and a
   * refusal raises BAD_PARAM.
   */
  private static TypedEventChannelFactory narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null)
      return null;
    if (obj instanceof TypedEventChannelFactory)
      return (TypedEventChannelFactory)obj;
    if (!is_a && !obj._is_a(id()))
      throw new BAD_PARAM();
    ObjectImpl o = (ObjectImpl) obj;
    _TypedEventChannelFactoryStub stub = new _TypedEventChannelFactoryStub();
    stub._set_delegate(o._get_delegate());
    return stub;
  }

public java.lang.Object read_Object(InputStream in) {
    return (java.lang.Object) read(in);
  }

public void write_Object(OutputStream out, java.lang.Object obj) {
    if (!(obj instanceof TypedEventChannelFactory))
      throw new BAD_PARAM();
    write(out, (TypedEventChannelFactory)obj);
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

  public static TypedEventChannelFactory read(InputStream in) {
    // The reference is already built from the stub class here, so the unchecked path avoids an
    // extra remote call.
    return narrow(in.read_Object(_TypedEventChannelFactoryStub.class), true);
  }

  public static void write(OutputStream out, TypedEventChannelFactory obj) {
    // A null factory is allowed and written as a nil reference; only a non-null value that is not
    // an ObjectImpl is refused.
    if (obj != null && !(obj instanceof ObjectImpl))
      throw new BAD_PARAM();
    out.write_Object(obj);
  }

  public static void insert(Any a, TypedEventChannelFactory obj) {
    a.insert_Object(obj, type());
  }

  public static TypedEventChannelFactory extract(Any a) {
    return narrow(a.extract_Object());
  }

  public static TypeCode type() {
    if (_type == null) {
      // The lock plus the repeated null test keeps concurrent first callers from each creating a
      // TypeCode.
      synchronized (TypeCode.class) { 
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "TypedEventChannelFactory");
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedEventChannelFactory:1.0";
  }
}
