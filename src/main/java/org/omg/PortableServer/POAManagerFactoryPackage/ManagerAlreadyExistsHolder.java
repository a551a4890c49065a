/*
 * Wraps one ManagerAlreadyExists so it can be passed as a CORBA out or inout parameter; _read,
 * _write and _type all delegate to ManagerAlreadyExistsHelper.
 */
package org.omg.PortableServer.POAManagerFactoryPackage;

public final class ManagerAlreadyExistsHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor until it is assigned or filled by _read.
   */
  public ManagerAlreadyExists value;

  public ManagerAlreadyExistsHolder() { }

  public ManagerAlreadyExistsHolder(ManagerAlreadyExists initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ManagerAlreadyExistsHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ManagerAlreadyExistsHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ManagerAlreadyExistsHelper.type();
  }
}
