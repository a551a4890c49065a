/*
 * Converts generic CORBA object references to the TypedSupplierAdmin interface and marshals them
 * to streams and Anys. The public narrow, unchecked_narrow, read and extract all end in the
 * private narrow, which reuses an existing implementation or builds a _TypedSupplierAdminStub
 * around the reference's delegate. The TypeCode used by insert is created once from id() on the
 * ORB singleton.
 */
package org.omg.CosTypedEventChannelAdmin;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class TypedSupplierAdminHelper {
  private static TypeCode _type;

  /**
   * The is_a flag set to true skips the remote _is_a query. When it is false, a reference whose
   * target does not report id() causes BAD_PARAM. Null is returned unchanged, and a non-stub
   * reference must be an ObjectImpl for the cast.
   */
  private static org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin narrow(org.omg.CORBA.Object obj, boolean is_a)
  {
    if (obj == null)
      return null;
    else if (obj instanceof org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin)
      return (org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin) obj;
    else if (!is_a && !obj._is_a(id()))
      throw new BAD_PARAM();
    org.omg.CORBA.portable.ObjectImpl objImpl = (org.omg.CORBA.portable.ObjectImpl) obj;
    _TypedSupplierAdminStub stub = new _TypedSupplierAdminStub();
    // Copying the delegate makes the stub route calls to the same object as the original
    // reference.
    stub._set_delegate(objImpl._get_delegate());
    return stub;
  }

  public static org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin narrow(org.omg.CORBA.Object obj) { return narrow(obj, false); }

  public static org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin unchecked_narrow(org.omg.CORBA.Object obj) { return narrow(obj, true); }

  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) { return read(in); }

  public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object obj) { 
    if (!(obj instanceof org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin))
      throw new BAD_PARAM();
    write(out, (org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin) obj);
  }

  public java.lang.String get_id() { return id(); }

  public org.omg.CORBA.TypeCode get_type() { return type(); }
  private static ORB _orb() {
    return ORB.init();
  }
  public static org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin read(org.omg.CORBA.portable.InputStream in)
  {
    // Passes true, so reading an admin reference costs no extra remote _is_a call.
    org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin obj = narrow(
      in.read_Object(_TypedSupplierAdminStub.class), true);
    return obj;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin obj)
  {
    // A null admin is written as a nil reference, and other values must be ObjectImpl instances.
    if(obj != null && !(obj instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new BAD_PARAM();
    out.write_Object(obj);
  }

  public static void insert(org.omg.CORBA.Any any, org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin obj)
  {
    any.insert_Object(obj, type());
  }

  public static org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin extract(org.omg.CORBA.Any any)
    { return narrow(any.extract_Object()); }
  public static TypeCode type() {
    // Lazily built, with the inner test under the TypeCode class lock so only one TypeCode is
    // assigned.
    if (_type == null) 
    synchronized(org.omg.CORBA.TypeCode.class) {
      if (_type == null) 
        _type = _orb().create_interface_tc(id(), "TypedSupplierAdmin");
    }
    return _type;
  }

  public static java.lang.String id() {
    return "IDL:omg.org/CosTypedEventChannelAdmin/TypedSupplierAdmin:1.0";
  }
} //class TypedSupplierAdminHelper
