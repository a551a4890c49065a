/*
 * Converts between generic CORBA object references and BasicLog. read, write, insert and extract
 * move references through streams and Any values. narrow and unchecked_narrow produce a
 * _BasicLogStub bound to the reference's delegate, and the interface TypeCode is built on first
 * use.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.ORB;



public final class BasicLogHelper
{
  private static org.omg.CORBA.TypeCode _type;
  public static void insert (org.omg.CORBA.Any a, BasicLog that)
  {
    a.insert_Object (that, type ());
  }

  public static BasicLog extract (org.omg.CORBA.Any a)
  {
    return narrow (a.extract_Object ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // The TypeCode is built lazily on the first call, under the TypeCode.class lock that the other
    // helpers here also take.
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = ORB.init().create_interface_tc (id (), "BasicLog");
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/BasicLog:1.0";
  }

  public static BasicLog read (org.omg.CORBA.portable.InputStream istream)
  {
    // Skips the _is_a check that narrow makes and relies on the stream yielding a reference of the
    // stub class.
    return unchecked_narrow (istream.read_Object (_BasicLogStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BasicLog value)
  {
    // Null passes this check; any other value that is not an ObjectImpl raises BAD_PARAM.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM ();
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public Object read_Object (org.omg.CORBA.portable.InputStream istream)
  {
    return read (istream);
  }

  public void write_Object (org.omg.CORBA.portable.OutputStream ostream, Object obj)
  {
    if (!(obj instanceof BasicLog))
      throw new org.omg.CORBA.BAD_PARAM ();
    write (ostream, (BasicLog) obj);
  }

  public String get_id ()
  {
    return id ();
  }

  public org.omg.CORBA.TypeCode get_type ()
  {
    return type ();
  }

  public static BasicLog narrow (org.omg.CORBA.Object obj)
  {
    // An object that is already a BasicLog is returned unchanged, avoiding both the _is_a call and
    // a new stub.
    if (obj == null)
      return null;
    else if (obj instanceof BasicLog)
      return (BasicLog)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _BasicLogStub stub = new _BasicLogStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  /**
   * Without the _is_a test, any non-null ObjectImpl is wrapped in a stub whatever interface it
   * supports.
   */
  public static BasicLog unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof BasicLog)
      return (BasicLog)obj;
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _BasicLogStub stub = new _BasicLogStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
