/*
 * Converts between generic CORBA object references and the BasicLogFactory interface. narrow and
 * unchecked_narrow wrap a reference's delegate in a _BasicLogFactoryStub. read and write move
 * references over streams, and insert and extract do the same through an Any tagged with an
 * interface TypeCode built on first use. The instance methods forward to the static ones.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.ORB;



public final class BasicLogFactoryHelper
{
  private static org.omg.CORBA.TypeCode _type;
  public static void insert (org.omg.CORBA.Any a, BasicLogFactory that)
  {
    a.insert_Object (that, type ());
  }

  public static BasicLogFactory extract (org.omg.CORBA.Any a)
  {
    return narrow (a.extract_Object ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = ORB.init().create_interface_tc (id (), "BasicLogFactory");
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/BasicLogFactory:1.0";
  }

  public static BasicLogFactory read (org.omg.CORBA.portable.InputStream istream)
  {
    // The stream is asked to produce the reference with the stub class, and the result is narrowed
    // without an _is_a check.
    return unchecked_narrow (istream.read_Object (_BasicLogFactoryStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BasicLogFactory value)
  {
    // Null passes this check; a non-null value that is not an ObjectImpl raises BAD_PARAM.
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
    // Unlike the static write, this method fails the instanceof test on a null obj and raises
    // BAD_PARAM.
    if (!(obj instanceof BasicLogFactory))
      throw new org.omg.CORBA.BAD_PARAM ();
    write (ostream, (BasicLogFactory) obj);
  }

  public String get_id ()
  {
    return id ();
  }

  public org.omg.CORBA.TypeCode get_type ()
  {
    return type ();
  }

  /**
   * A null reference yields null, and an object already implementing BasicLogFactory is returned
   * unchanged. Otherwise _is_a is asked about this repository id, which for a remote reference may
   * involve a call to the server, and a mismatch raises BAD_PARAM.
   */
  public static BasicLogFactory narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof BasicLogFactory)
      return (BasicLogFactory)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      // The new stub shares obj's delegate, so it reaches the same target as obj.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _BasicLogFactoryStub stub = new _BasicLogFactoryStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  public static BasicLogFactory unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof BasicLogFactory)
      return (BasicLogFactory)obj;
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _BasicLogFactoryStub stub = new _BasicLogFactoryStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
