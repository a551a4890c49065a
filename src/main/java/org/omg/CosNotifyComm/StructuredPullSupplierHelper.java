/*
 * Converts generic CORBA references to and from the `StructuredPullSupplier` type. A checked
 * `narrow` asks the remote object `_is_a` before wrapping it in a stub, while `unchecked_narrow`
 * and `read` skip that call. Stream and `Any` marshalling go through `read`, `write`, `insert` and
 * `extract`. The interface `TypeCode` is created lazily and cached.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class StructuredPullSupplierHelper {
  /**
   * Null until the first `type()` call; shared by `get_type` and `insert`.
   */
  private static TypeCode _type = null;
  
  public static StructuredPullSupplier narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }
  
  public static StructuredPullSupplier unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }
  
  /**
   * A null reference returns null, and a local implementation is returned as-is. Anything else
   * becomes a new stub on the same delegate, after the `_is_a` check when `is_a` is false.
   */
  private static StructuredPullSupplier narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null)
      return null;
    if (obj instanceof StructuredPullSupplier)
      return (StructuredPullSupplier)obj; 
    if (!is_a && !obj._is_a(id()))
      throw new BAD_PARAM(); 
    ObjectImpl o = (ObjectImpl)obj;
    _StructuredPullSupplierStub stub = new _StructuredPullSupplierStub();
    stub._set_delegate(o._get_delegate());
    return stub;
  }
  
  public Object read_Object(InputStream istream) {
    return read(istream);
  }
  
  /**
   * Only values implementing the interface are accepted; others raise `BAD_PARAM`.
   */
  public void write_Object(OutputStream ostream, Object obj) {
    if (!(obj instanceof StructuredPullSupplier))
      throw new BAD_PARAM(); 
    write(ostream, (StructuredPullSupplier)obj);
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
  
  public static StructuredPullSupplier read(InputStream istream) {
    return narrow(istream.read_Object(_StructuredPullSupplierStub.class), true);
  }
  
  /**
   * A null value is allowed through; a non-null value must be an `ObjectImpl`.
   */
  public static void write(OutputStream ostream, StructuredPullSupplier value) {
    if (value != null && !(value instanceof ObjectImpl))
      throw new BAD_PARAM(); 
    ostream.write_Object(value);
  }
  
  public static void insert(Any a, StructuredPullSupplier that) {
    // Tags the `Any` with the cached interface `TypeCode`, building it on first use.
    a.insert_Object(that, type());
  }
  
  public static StructuredPullSupplier extract(Any a) {
    return narrow(a.extract_Object());
  }
  
  public static TypeCode type() {
    // Double-checked under the `TypeCode.class` lock so the `TypeCode` is created once across
    // threads.
    if (_type == null)
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "StructuredPullSupplier"); 
      }  
    return _type;
  }
  
  public static String id() {
    return "IDL:omg.org/CosNotifyComm/StructuredPullSupplier:1.0";
  }
}
