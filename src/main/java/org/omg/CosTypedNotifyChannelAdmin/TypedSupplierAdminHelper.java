/*
 * Converts TypedSupplierAdmin references between Java objects, CORBA Any values and portable
 * streams, and narrows generic references to this interface; TypedSupplierAdminPOA uses its
 * checked narrow in _this. Every path that yields a reference ends in the private narrow. It
 * returns null for null, returns an object already of the type unchanged, and otherwise wraps the
 * object's delegate in a new stub.
 */
package org.omg.CosTypedNotifyChannelAdmin;

final public class TypedSupplierAdminHelper
{
  private static String  _id = "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedSupplierAdmin:1.0";

  public static void insert (org.omg.CORBA.Any a, TypedSupplierAdmin that)
  {
    // Uses the cached interface TypeCode from type(), creating it on the first insert if needed.
    a.insert_Object (that, type ());
  }

  public static TypedSupplierAdmin extract (org.omg.CORBA.Any a)
  {
    return narrow (a.extract_Object ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
      {
        synchronized (org.omg.CORBA.TypeCode.class)
          {
            // Second check under the shared TypeCode class lock, so concurrent first calls create
            // only one TypeCode.
            if (__typeCode == null)
              {
                __typeCode = _orb ().create_interface_tc (TypedSupplierAdminHelper.id (), "TypedSupplierAdmin");
              }
          }
      }
    return __typeCode;
  }

  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String id ()
  {
    return _id;
  }

  public static TypedSupplierAdmin read (org.omg.CORBA.portable.InputStream istream)
  {
    // Unchecked because the stream is asked for the stub class directly.
    return narrow (istream.read_Object (_TypedSupplierAdminStub.class), true);
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, TypedSupplierAdmin value)
  {
    // Null is written as a null reference; any other value that is not an ObjectImpl raises
    // BAD_PARAM.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM ();
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static TypedSupplierAdmin narrow (org.omg.CORBA.Object obj)
  {
    return narrow (obj, false);
  }

  public static TypedSupplierAdmin unchecked_narrow (org.omg.CORBA.Object obj)
  {
    return narrow (obj, true);
  }

  // Wraps the object's delegate in a stub; the checked form verifies the repository id first
  private static TypedSupplierAdmin narrow (org.omg.CORBA.Object obj, boolean unchecked)
  {
    if (obj == null)
      return null;
    if (obj instanceof TypedSupplierAdmin)
      return (TypedSupplierAdmin) obj;
    if (!unchecked && !obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    final org.omg.CORBA.portable.ObjectImpl delegate = (org.omg.CORBA.portable.ObjectImpl) obj;
    final _TypedSupplierAdminStub stub = new _TypedSupplierAdminStub ();
    stub._set_delegate (delegate._get_delegate ());
    return stub;
  }

  public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream)
  {
    return read (istream);
  }
  public void write_Object (org.omg.CORBA.portable.OutputStream ostream, java.lang.Object obj)
  {
    // Null is rejected here with BAD_PARAM, unlike write.
    if (!(obj instanceof TypedSupplierAdmin))
      throw new org.omg.CORBA.BAD_PARAM ();
    write (ostream, (TypedSupplierAdmin)obj);
  }
  public java.lang.String get_id ()
  {
    return id ();
  }
  public org.omg.CORBA.TypeCode get_type ()
  {
    return type ();
  }
}
