/*
 * Moves TypedEventLog references in and out of Any values and streams, and narrows plain CORBA
 * objects to that interface. read and extract both end in narrow, which checks the target with
 * _is_a and then wraps the reference in a _TypedEventLogStub that shares its delegate.
 */
package org.omg.DsTypedEventLogAdmin;

public final class TypedEventLogHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, TypedEventLog that)
  {
    any.insert_Object (that, type ());
  }

  public static TypedEventLog extract (org.omg.CORBA.Any any)
  {
    // Goes through narrow, so an object that fails the _is_a check makes extract throw BAD_PARAM.
    return narrow (any.extract_Object ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = org.omg.CORBA.ORB.init ().create_interface_tc (id (), "TypedEventLog");
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsTypedEventLogAdmin/TypedEventLog:1.0";
  }

  public static TypedEventLog read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow (in.read_Object (_TypedEventLogStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, TypedEventLog value)
  {
    out.write_Object (value);
  }

  /**
   * Asks the object whether it supports this interface before wrapping it in a stub.
   */
  public static TypedEventLog narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    // An object already of this type is returned as is, skipping the _is_a round trip.
    if (obj instanceof TypedEventLog)
      return (TypedEventLog) obj;
    if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    return unchecked_narrow (obj);
  }

  public static TypedEventLog unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    if (obj instanceof TypedEventLog)
      return (TypedEventLog) obj;
    _TypedEventLogStub stub = new _TypedEventLogStub ();
    // No type check is made on this path; obj must be an ObjectImpl, or the cast throws
    // ClassCastException.
    stub._set_delegate (((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ());
    return stub;
  }
}
