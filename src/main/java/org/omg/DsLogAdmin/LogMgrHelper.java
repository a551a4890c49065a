/*
 * Marshals LogMgr object references and narrows generic CORBA objects to LogMgr, with read and
 * extract both passing through narrow. A reference that is null or already a LogMgr comes back
 * unchanged; anything else must pass _is_a with this id before unchecked_narrow wraps it. The
 * interface TypeCode is built once and cached in _type.
 */
package org.omg.DsLogAdmin;

public final class LogMgrHelper
{
  private static org.omg.CORBA.TypeCode _type;

  public static void insert (org.omg.CORBA.Any any, LogMgr that)
  {
    any.insert_Object (that, type ());
  }

  public static LogMgr extract (org.omg.CORBA.Any any)
  {
    return narrow (any.extract_Object ());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
          _type = org.omg.CORBA.ORB.init ().create_interface_tc (id (), "LogMgr");
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/DsLogAdmin/LogMgr:1.0";
  }

  public static LogMgr read (org.omg.CORBA.portable.InputStream in)
  {
    // Passing _LogMgrStub.class lets the stream build a stub of that class; the result still goes
    // through narrow.
    return narrow (in.read_Object (_LogMgrStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, LogMgr value)
  {
    out.write_Object (value);
  }

  /**
   * Asks the object whether it supports this interface before wrapping it in a stub.
   */
  public static LogMgr narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    if (obj instanceof LogMgr)
      return (LogMgr) obj;
    if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    return unchecked_narrow (obj);
  }

  public static LogMgr unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    if (obj instanceof LogMgr)
      return (LogMgr) obj;
    // The stub takes over obj's delegate, so obj must be an ObjectImpl or the cast fails with
    // ClassCastException.
    _LogMgrStub stub = new _LogMgrStub ();
    stub._set_delegate (((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ());
    return stub;
  }
}
