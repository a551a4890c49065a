/*
 * Converts generic CORBA object references to the typed pull supplier type and moves them through
 * streams and Any values. Checked narrowing asks the object whether it supports this interface's
 * repository id, while unchecked narrowing and stream reads skip that query. Both wrap the
 * existing delegate in a new stub. The TypeCode is built lazily from the same id and cached in a
 * static field.
 */
package org.omg.CosTypedEventComm;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class TypedPullSupplierHelper {
  private static TypeCode _type;

  public TypedPullSupplierHelper() { }

  public static TypedPullSupplier narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }

  public static TypedPullSupplier unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }

  /**
   * An object already of the target type is returned unchanged. When is_a is false, a failed _is_a
   * query raises BAD_PARAM. In every other case a new stub shares the original reference's
   * delegate, so calls on it reach the same target.
   */
  private static TypedPullSupplier narrow(org.omg.CORBA.Object obj, boolean is_a) {
    if (obj == null) {
      return null;
    }
    else if (obj instanceof TypedPullSupplier) {
      return (TypedPullSupplier) obj;
    }
    else if (!is_a && !obj._is_a(id())) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    else {
      TypedPullSupplier _result = new _TypedPullSupplierStub();
      org.omg.CORBA.portable.ObjectImpl objImpl = (org.omg.CORBA.portable.ObjectImpl) obj;
      org.omg.CORBA.portable.Delegate delegate = objImpl._get_delegate();
      ((org.omg.CORBA.portable.ObjectImpl) _result)._set_delegate(delegate);
      return _result;
    }
  }

  /**
   * Instance wrappers that forward to the static read, write, id and type methods; write_Object
   * first rejects any object of another type.
   */
  public java.lang.Object read_Object(final org.omg.CORBA.portable.InputStream in) {
    return read(in);
  }

  public void write_Object(final org.omg.CORBA.portable.OutputStream out, final java.lang.Object obj) {
    if (!(obj instanceof TypedPullSupplier)) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    write(out, (TypedPullSupplier) obj);
  }

  public String get_id() { return id(); }

  public TypeCode get_type() { return type(); }

  private static ORB _orb() { return ORB.init(); }

  public static TypedPullSupplier read(org.omg.CORBA.portable.InputStream in) {
    // Uses the unchecked path because the stream already decodes the reference into the stub
    // class, so no extra _is_a round trip is made.
    return narrow(in.read_Object(_TypedPullSupplierStub.class), true);
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, TypedPullSupplier value) {
    // Null is passed on to write_Object, but a non-null value must be an ObjectImpl or BAD_PARAM
    // is thrown.
    if ((value != null) && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
    out.write_Object(value);
  }

  public static void insert(org.omg.CORBA.Any any, TypedPullSupplier value) {
    any.insert_Object(value, type());
  }

  public static TypedPullSupplier extract(org.omg.CORBA.Any any) {
    // Extraction uses checked narrowing, so a reference that fails the _is_a query raises
    // BAD_PARAM.
    return narrow(any.extract_Object());
  }

  public static TypeCode type() {
    // Built once, under a lock on TypeCode.class. The second null check inside the lock keeps two
    // first callers from both creating it.
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null) {
          _type = _orb().create_interface_tc(id (), "TypedPullSupplier");
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0";
  }
}
