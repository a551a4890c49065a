/*
 * Moves TypedProxyPushSupplier references in and out of CORBA Any values and portable streams, and
 * narrows generic references to that interface. The private narrow is the one place a reference
 * becomes this type. It keeps null, returns objects already of the type, and otherwise builds a
 * new stub over the same delegate. The interface TypeCode is created lazily through the ORB from
 * ORB.init() and then cached.
 */
package org.omg.CosTypedNotifyChannelAdmin;

final public class TypedProxyPushSupplierHelper
{
  private static String  _id = "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPushSupplier:1.0";

  public static void insert (org.omg.CORBA.Any a, TypedProxyPushSupplier that)
  {
    a.insert_Object (that, type ());
  }

  public static TypedProxyPushSupplier extract (org.omg.CORBA.Any a)
  {
    return narrow (a.extract_Object ());
  }

  /**
   * Cached TypeCode shared by insert and get_type; null until type() first runs.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
      {
        synchronized (org.omg.CORBA.TypeCode.class)
          {
            if (__typeCode == null)
              {
                __typeCode = _orb ().create_interface_tc (TypedProxyPushSupplierHelper.id (), "TypedProxyPushSupplier");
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

  public static TypedProxyPushSupplier read (org.omg.CORBA.portable.InputStream istream)
  {
    // Narrowed unchecked because read_Object is given the stub class, so no _is_a check is made.
    return narrow (istream.read_Object (_TypedProxyPushSupplierStub.class), true);
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, TypedProxyPushSupplier value)
  {
    // Rejects non-null values that are not ObjectImpl with BAD_PARAM; null is written as a null
    // reference.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM ();
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static TypedProxyPushSupplier narrow (org.omg.CORBA.Object obj)
  {
    return narrow (obj, false);
  }

  public static TypedProxyPushSupplier unchecked_narrow (org.omg.CORBA.Object obj)
  {
    return narrow (obj, true);
  }

  // Wraps the object's delegate in a stub; the checked form verifies the repository id first
  private static TypedProxyPushSupplier narrow (org.omg.CORBA.Object obj, boolean unchecked)
  {
    if (obj == null)
      return null;
    if (obj instanceof TypedProxyPushSupplier)
      return (TypedProxyPushSupplier) obj;
    if (!unchecked && !obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    // Any obj reaching this point that is not an ObjectImpl fails the cast with ClassCastException
    // rather than BAD_PARAM.
    final org.omg.CORBA.portable.ObjectImpl delegate = (org.omg.CORBA.portable.ObjectImpl) obj;
    final _TypedProxyPushSupplierStub stub = new _TypedProxyPushSupplierStub ();
    stub._set_delegate (delegate._get_delegate ());
    return stub;
  }

  public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream)
  {
    return read (istream);
  }
  public void write_Object (org.omg.CORBA.portable.OutputStream ostream, java.lang.Object obj)
  {
    // Null gives BAD_PARAM here, though write accepts it.
    if (!(obj instanceof TypedProxyPushSupplier))
      throw new org.omg.CORBA.BAD_PARAM ();
    write (ostream, (TypedProxyPushSupplier)obj);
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
