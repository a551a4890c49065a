/*
 * Converts generic CORBA references to and from the `StructuredPushConsumer` type. `narrow`
 * returns local implementations directly and otherwise builds a stub that shares the reference's
 * delegate, with an optional remote `_is_a` check first. `read`, `write`, `insert` and `extract`
 * move references through CDR streams and `Any` values. The interface `TypeCode` is created once
 * on demand.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class StructuredPushConsumerHelper {
  /**
   * Lazily created interface `TypeCode`, cached for every later call.
   */
  private static TypeCode _type = null;
  
  public static StructuredPushConsumer narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }
  
  public static StructuredPushConsumer unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }
  
  /**
   * Null maps to null. An object already of this type is returned without a stub. Otherwise, when
   * `is_a` is false, a failed remote `_is_a` check raises `BAD_PARAM`.
   */
  private static StructuredPushConsumer narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null)
      return null;
    if (obj instanceof StructuredPushConsumer)
      return (StructuredPushConsumer)obj; 
    if (!is_a && !obj._is_a(id()))
      throw new BAD_PARAM(); 
    ObjectImpl o = (ObjectImpl)obj;
    // The stub takes the delegate, so calls on it reach the same remote object as the original
    // reference.
    _StructuredPushConsumerStub stub = new _StructuredPushConsumerStub();
    stub._set_delegate(o._get_delegate());
    return stub;
  }
  
  public Object read_Object(InputStream istream) {
    return read(istream);
  }
  
  /**
   * Rejects values that do not implement the interface, then reuses the static `write`.
   */
  public void write_Object(OutputStream ostream, Object obj) {
    if (!(obj instanceof StructuredPushConsumer))
      throw new BAD_PARAM(); 
    write(ostream, (StructuredPushConsumer)obj);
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
  
  public static StructuredPushConsumer read(InputStream istream) {
    // Unchecked narrow: the object read from the stream is already of the stub class.
    return narrow(istream.read_Object(_StructuredPushConsumerStub.class), true);
  }
  
  /**
   * Null passes the check; other values must be `ObjectImpl` so the stream can marshal their
   * reference.
   */
  public static void write(OutputStream ostream, StructuredPushConsumer value) {
    if (value != null && !(value instanceof ObjectImpl))
      throw new BAD_PARAM(); 
    ostream.write_Object(value);
  }
  
  public static void insert(Any a, StructuredPushConsumer that) {
    a.insert_Object(that, type());
  }
  
  public static StructuredPushConsumer extract(Any a) {
    // Checked narrow, so a remote reference may trigger an `_is_a` call.
    return narrow(a.extract_Object());
  }
  
  public static TypeCode type() {
    // Double-checked under the `TypeCode.class` lock so concurrent first calls create one
    // `TypeCode`.
    if (_type == null)
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "StructuredPushConsumer"); 
      }  
    return _type;
  }
  
  public static String id() {
    return "IDL:omg.org/CosNotifyComm/StructuredPushConsumer:1.0";
  }
}
