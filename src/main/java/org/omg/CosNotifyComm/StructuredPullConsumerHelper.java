/*
 * Converts generic CORBA references to and from the `StructuredPullConsumer` type. `narrow` and
 * `unchecked_narrow` differ only in whether a remote `_is_a` check runs before a stub is built.
 * `read`, `write`, `insert` and `extract` move references through streams and `Any` values.
 * `type()` creates the interface `TypeCode` once and caches it.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class StructuredPullConsumerHelper {
  /**
   * Cached interface `TypeCode`; it stays null until `type()` is first called.
   */
  private static TypeCode _type = null;
  
  public static StructuredPullConsumer narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }
  
  public static StructuredPullConsumer unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }
  
  /**
   * Return order: null for null, the object itself if it already implements the interface,
   * otherwise a fresh stub. The stub shares the original reference's delegate, after the `_is_a`
   * check when `is_a` is false.
   */
  private static StructuredPullConsumer narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null)
      return null;
    if (obj instanceof StructuredPullConsumer)
      return (StructuredPullConsumer)obj; 
    if (!is_a && !obj._is_a(id()))
      throw new BAD_PARAM(); 
    // The cast fails with `ClassCastException` if the reference is not an `ObjectImpl`.
    ObjectImpl o = (ObjectImpl)obj;
    _StructuredPullConsumerStub stub = new _StructuredPullConsumerStub();
    stub._set_delegate(o._get_delegate());
    return stub;
  }
  
  public Object read_Object(InputStream istream) {
    return read(istream);
  }
  
  /**
   * Rejects anything not of the interface type with `BAD_PARAM` before delegating to the static
   * `write`.
   */
  public void write_Object(OutputStream ostream, Object obj) {
    if (!(obj instanceof StructuredPullConsumer))
      throw new BAD_PARAM(); 
    write(ostream, (StructuredPullConsumer)obj);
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
  
  public static StructuredPullConsumer read(InputStream istream) {
    // No `_is_a` call is needed, since the stream returns an instance of the stub class.
    return narrow(istream.read_Object(_StructuredPullConsumerStub.class), true);
  }
  
  public static void write(OutputStream ostream, StructuredPullConsumer value) {
    if (value != null && !(value instanceof ObjectImpl))
      throw new BAD_PARAM(); 
    ostream.write_Object(value);
  }
  
  public static void insert(Any a, StructuredPullConsumer that) {
    a.insert_Object(that, type());
  }
  
  public static StructuredPullConsumer extract(Any a) {
    // Checked narrow: a remote object is asked `_is_a` before a stub is made.
    return narrow(a.extract_Object());
  }
  
  public static TypeCode type() {
    // Locks on `TypeCode.class` and checks again inside, so concurrent first calls build the
    // `TypeCode` once.
    if (_type == null)
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "StructuredPullConsumer"); 
      }  
    return _type;
  }
  
  public static String id() {
    return "IDL:omg.org/CosNotifyComm/StructuredPullConsumer:1.0";
  }
}
