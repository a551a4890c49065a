/*
 * Marshals TypedProxyPullSupplier references into CORBA Any values and portable streams, and
 * narrows generic references to this interface. insert, extract, read and the public narrows all
 * end in the private narrow. It returns null for null, returns an object already of the type
 * unchanged, and otherwise copies the delegate into a new stub. The TypeCode used by insert and
 * get_type is built once and cached.
 */
package org.omg.CosTypedNotifyChannelAdmin;

final public class TypedProxyPullSupplierHelper
{
  private static String  _id = "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPullSupplier:1.0";

  public static void insert (org.omg.CORBA.Any a, TypedProxyPullSupplier that)
  {
    a.insert_Object (that, type ());
  }

  public static TypedProxyPullSupplier extract (org.omg.CORBA.Any a)
  {
    return narrow (a.extract_Object ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
      {
        // Every helper here locks the same TypeCode class object; the second null check keeps a
        // thread that waited on the lock from building another TypeCode.
        synchronized (org.omg.CORBA.TypeCode.class)
          {
            if (__typeCode == null)
              {
                __typeCode = _orb ().create_interface_tc (TypedProxyPullSupplierHelper.id (), "TypedProxyPullSupplier");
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

  public static TypedProxyPullSupplier read (org.omg.CORBA.portable.InputStream istream)
  {
    // Unchecked, since the stream is asked for a stub of the expected class, so no _is_a check is
    // made.
    return narrow (istream.read_Object (_TypedProxyPullSupplierStub.class), true);
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, TypedProxyPullSupplier value)
  {
    // A null value is written as a null reference; a non-null value that is not an ObjectImpl gets
    // BAD_PARAM before anything is written.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM ();
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static TypedProxyPullSupplier narrow (org.omg.CORBA.Object obj)
  {
    return narrow (obj, false);
  }

  public static TypedProxyPullSupplier unchecked_narrow (org.omg.CORBA.Object obj)
  {
    return narrow (obj, true);
  }

  // Wraps the object's delegate in a stub; the checked form verifies the repository id first
  private static TypedProxyPullSupplier narrow (org.omg.CORBA.Object obj, boolean unchecked)
  {
    if (obj == null)
      return null;
    if (obj instanceof TypedProxyPullSupplier)
      return (TypedProxyPullSupplier) obj;
    if (!unchecked && !obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    final org.omg.CORBA.portable.ObjectImpl delegate = (org.omg.CORBA.portable.ObjectImpl) obj;
    final _TypedProxyPullSupplierStub stub = new _TypedProxyPullSupplierStub ();
    stub._set_delegate (delegate._get_delegate ());
    return stub;
  }

  public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream)
  {
    return read (istream);
  }
  public void write_Object (org.omg.CORBA.portable.OutputStream ostream, java.lang.Object obj)
  {
    // Unlike write, null fails this instanceof test and raises BAD_PARAM.
    if (!(obj instanceof TypedProxyPullSupplier))
      throw new org.omg.CORBA.BAD_PARAM ();
    write (ostream, (TypedProxyPullSupplier)obj);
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
