/*
 * Converts EventChannelFactory references to and from CORBA Any values and portable streams, and
 * narrows generic object references to that interface. Extracting and reading both go through
 * narrow, which returns the object itself if it already implements the interface, otherwise wraps
 * its delegate in a new _EventChannelFactoryStub. The TypeCode is built lazily from the repository
 * id through the default ORB and cached in a static field shared by all callers.
 */
package org.omg.CosEventChannelAdmin;


public final class EventChannelFactoryHelper
{
  /**
   * Filled on the first type() call and reused afterwards.
   */
  private static org.omg.CORBA.TypeCode _type;


  public static org.omg.CosEventChannelAdmin.EventChannelFactory extract(final org.omg.CORBA.Any any)
  {
    return narrow(any.extract_Object ());
  }


  public static void insert(final org.omg.CORBA.Any any, final org.omg.CosEventChannelAdmin.EventChannelFactory value)
  {
    any.insert_Object (value, type());
  }


  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        // Second check inside the lock stops two racing threads from both creating a TypeCode.
        if (_type == null)
          _type = _orb ().create_interface_tc (id(), "EventChannelFactory");
      }
    return _type;
  }


  public static String id()
  {
    return "IDL:omg.org/CosEventChannelAdmin/EventChannelFactory:1.0";
  }


  public static EventChannelFactory read(final org.omg.CORBA.portable.InputStream istream)
  {
    // Passes true, so the stub is built without a remote _is_a check; a null reference from the
    // stream comes back as null.
    return narrow(istream.read_Object (_EventChannelFactoryStub.class), true);
  }


  public static void write(final org.omg.CORBA.portable.OutputStream ostream, final org.omg.CosEventChannelAdmin.EventChannelFactory value)
  {
    // Null is let through to write_Object; any non-null value must be an ObjectImpl or BAD_PARAM
    // is thrown.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM();

    ostream.write_Object (value);
  }


  private static org.omg.CORBA.ORB _orb() {
        // The no-argument ORB.init returns the singleton ORB, so each TypeCode creation uses the
        // same ORB.
        return org.omg.CORBA.ORB.init();
    }


  public String get_id()
  {
    return id();
  }


  public org.omg.CORBA.TypeCode get_type()
  {
    return type();
  }


  public void write_Object(final org.omg.CORBA.portable.OutputStream ostream, final Object value)
  {
    // Unlike the static write, this also rejects null, because instanceof is false for null.
    if (!(value instanceof EventChannelFactory))
      throw new org.omg.CORBA.BAD_PARAM();

    write(ostream, (EventChannelFactory)value);
  }


  public Object read_Object(final org.omg.CORBA.portable.InputStream istream)
  {
    return read(istream);
  }


  /**
   * When useIsA is false the object is asked _is_a with this id and BAD_PARAM follows a negative
   * answer; when true no check is made, and an object that is not an ObjectImpl fails the cast
   * below.
   */
  private static EventChannelFactory narrow(final org.omg.CORBA.Object obj, final boolean useIsA)
  {
        if (obj == null) {
            return null;
        }

        if (obj instanceof EventChannelFactory) {
            return (EventChannelFactory)obj;
        }


        if (!useIsA && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        }


        final org.omg.CORBA.portable.ObjectImpl objImpl = (org.omg.CORBA.portable.ObjectImpl)obj;
        final org.omg.CORBA.portable.Delegate delegate = objImpl._get_delegate();

        // The stub shares the delegate, so its calls reach the same remote object.
        final _EventChannelFactoryStub stub = new _EventChannelFactoryStub();
        stub._set_delegate(delegate);
        return stub;
    }


  public static EventChannelFactory narrow(final org.omg.CORBA.Object obj)
  {
        return narrow(obj, false);
    }


  /**
   * Skips the _is_a round trip, so a wrong type shows up only when a later call on the stub fails.
   */
  public static EventChannelFactory unchecked_narrow(final org.omg.CORBA.Object obj)
  {
        return narrow(obj, true);
    }

}
