/*
 * Converts between generic CORBA object references and TypedConsumerAdmin. Narrowing wraps a
 * remote reference's delegate in a _TypedConsumerAdminStub. Read and write marshal references
 * through CDR streams, and insert and extract carry them in an Any under an interface TypeCode
 * built lazily. Both read and extract go through the private narrow, which decides whether the
 * remote is_a check runs.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class TypedConsumerAdminHelper {
  private static TypeCode _type;

  public static TypedConsumerAdmin narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }

  public static TypedConsumerAdmin unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }

  /**
   * When is_a is true the remote _is_a round trip is skipped. A null reference comes back as null,
   * and a local object that already implements the interface is returned unwrapped.
   */
  private static TypedConsumerAdmin narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null)
      return null;
    if (obj instanceof TypedConsumerAdmin)
      return (TypedConsumerAdmin)obj;
    if (!is_a && !obj._is_a(id()))
      throw new BAD_PARAM();
    ObjectImpl o = (ObjectImpl) obj;
    _TypedConsumerAdminStub stub = new _TypedConsumerAdminStub();
    stub._set_delegate(o._get_delegate());
    return stub;
  }

public java.lang.Object read_Object(InputStream in) {
    return (java.lang.Object) read(in);
  }

public void write_Object(OutputStream out, java.lang.Object obj) {
    if (!(obj instanceof TypedConsumerAdmin))
      throw new BAD_PARAM();
    write(out, (TypedConsumerAdmin)obj);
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

  public static TypedConsumerAdmin read(InputStream in) {
    // The stream already builds the reference from the stub class, so narrowing skips the remote
    // type check.
    return narrow(in.read_Object(_TypedConsumerAdminStub.class), true);
  }

  public static void write(OutputStream out, TypedConsumerAdmin obj) {
    // Null passes through so that a nil reference can be written; any other value that is not an
    // ObjectImpl is rejected.
    if (obj != null && !(obj instanceof ObjectImpl))
      throw new BAD_PARAM();
    out.write_Object(obj);
  }

  public static void insert(Any a, TypedConsumerAdmin obj) {
    a.insert_Object(obj, type());
  }

  public static TypedConsumerAdmin extract(Any a) {
    return narrow(a.extract_Object());
  }

  public static TypeCode type() {
    if (_type == null) {
      synchronized (TypeCode.class) { 
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "TypedConsumerAdmin");
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedConsumerAdmin:1.0";
  }
}
