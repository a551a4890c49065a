/*
 * Converts TypedProxyPushConsumer references to and from Any values and marshalling streams, and
 * narrows plain object references to that interface. Every conversion that returns a reference
 * goes through the private narrow. There null stays null, an object already of the type is
 * returned as is, and anything else gets its delegate placed in a fresh stub. type() creates the
 * interface TypeCode on first call and keeps it in a static field.
 */
package org.omg.CosTypedNotifyChannelAdmin;

final public class TypedProxyPushConsumerHelper
{
  private static String  _id = "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPushConsumer:1.0";

  public static void insert (org.omg.CORBA.Any a, TypedProxyPushConsumer that)
  {
    a.insert_Object (that, type ());
  }

  public static TypedProxyPushConsumer extract (org.omg.CORBA.Any a)
  {
    // Uses the checked narrow, so an extracted object whose _is_a rejects this id raises
    // BAD_PARAM.
    return narrow (a.extract_Object ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
      {
        synchronized (org.omg.CORBA.TypeCode.class)
          {
            // Rechecked under the lock shared with the other helpers, so two first callers build
            // only one TypeCode.
            if (__typeCode == null)
              {
                __typeCode = _orb ().create_interface_tc (TypedProxyPushConsumerHelper.id (), "TypedProxyPushConsumer");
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

  public static TypedProxyPushConsumer read (org.omg.CORBA.portable.InputStream istream)
  {
    // No _is_a check here: the stream is asked for this interface's stub class.
    return narrow (istream.read_Object (_TypedProxyPushConsumerStub.class), true);
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, TypedProxyPushConsumer value)
  {
    // Null passes through as a null reference; other values must be ObjectImpl or BAD_PARAM is
    // thrown.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM ();
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static TypedProxyPushConsumer narrow (org.omg.CORBA.Object obj)
  {
    return narrow (obj, false);
  }

  public static TypedProxyPushConsumer unchecked_narrow (org.omg.CORBA.Object obj)
  {
    return narrow (obj, true);
  }

  // Wraps the object's delegate in a stub; the checked form verifies the repository id first
  private static TypedProxyPushConsumer narrow (org.omg.CORBA.Object obj, boolean unchecked)
  {
    if (obj == null)
      return null;
    if (obj instanceof TypedProxyPushConsumer)
      return (TypedProxyPushConsumer) obj;
    if (!unchecked && !obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    final org.omg.CORBA.portable.ObjectImpl delegate = (org.omg.CORBA.portable.ObjectImpl) obj;
    final _TypedProxyPushConsumerStub stub = new _TypedProxyPushConsumerStub ();
    stub._set_delegate (delegate._get_delegate ());
    return stub;
  }

  public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream)
  {
    return read (istream);
  }
  public void write_Object (org.omg.CORBA.portable.OutputStream ostream, java.lang.Object obj)
  {
    // Null fails here with BAD_PARAM even though write itself accepts null.
    if (!(obj instanceof TypedProxyPushConsumer))
      throw new org.omg.CORBA.BAD_PARAM ();
    write (ostream, (TypedProxyPushConsumer)obj);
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
