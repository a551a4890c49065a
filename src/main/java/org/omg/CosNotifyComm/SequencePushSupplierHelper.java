/*
 * Converts between generic CORBA object references and the `SequencePushSupplier` type. It narrows
 * references into typed stubs, marshals them to and from CDR streams, and moves them in and out of
 * `Any` values. A lazily built interface `TypeCode` is shared by `type`, `get_type` and `insert`.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class SequencePushSupplierHelper {
  /**
   * Built on the first `type()` call and reused afterwards.
   */
  private static TypeCode _type = null;
  
  public static SequencePushSupplier narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }
  
  public static SequencePushSupplier unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }
  
  /**
   * Null yields null, and a local implementation is returned unchanged. Otherwise a remote `_is_a`
   * check runs unless `is_a` is true. A new stub then takes over the delegate of the given
   * reference, so both reach the same remote object.
   */
  private static SequencePushSupplier narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null)
      return null;
    if (obj instanceof SequencePushSupplier)
      return (SequencePushSupplier)obj; 
    if (!is_a && !obj._is_a(id()))
      throw new BAD_PARAM(); 
    ObjectImpl o = (ObjectImpl)obj;
    _SequencePushSupplierStub stub = new _SequencePushSupplierStub();
    stub._set_delegate(o._get_delegate());
    return stub;
  }
  
  public Object read_Object(InputStream istream) {
    return read(istream);
  }
  
  public void write_Object(OutputStream ostream, Object obj) {
    if (!(obj instanceof SequencePushSupplier))
      throw new BAD_PARAM(); 
    write(ostream, (SequencePushSupplier)obj);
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
  
  public static SequencePushSupplier read(InputStream istream) {
    // Narrowed without the `_is_a` round trip, because the stream is asked for an object of the
    // stub class.
    return narrow(istream.read_Object(_SequencePushSupplierStub.class), true);
  }
  
  public static void write(OutputStream ostream, SequencePushSupplier value) {
    // Null passes this check and goes straight to the stream; any non-null value must be an
    // `ObjectImpl`.
    if (value != null && !(value instanceof ObjectImpl))
      throw new BAD_PARAM(); 
    ostream.write_Object(value);
  }
  
  public static void insert(Any a, SequencePushSupplier that) {
    a.insert_Object(that, type());
  }
  
  public static SequencePushSupplier extract(Any a) {
    // Uses the checked `narrow`, so a remote reference costs an `_is_a` call.
    return narrow(a.extract_Object());
  }
  
  public static TypeCode type() {
    // Double-checked creation under the `TypeCode.class` lock, which every helper here also
    // synchronizes on.
    if (_type == null)
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = _orb().create_interface_tc(id(), "SequencePushSupplier"); 
      }  
    return _type;
  }
  
  public static String id() {
    return "IDL:omg.org/CosNotifyComm/SequencePushSupplier:1.0";
  }
}
