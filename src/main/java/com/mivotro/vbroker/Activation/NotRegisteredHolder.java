/*
 * Wraps a single NotRegistered for out and inout parameter passing, replacing value on _read and
 * marshalling it on _write, with NotRegisteredHelper doing the encoding and supplying the
 * TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final class NotRegisteredHolder implements org.omg.CORBA.portable.Streamable
{
  public NotRegistered value;

  public NotRegisteredHolder() { }

  public NotRegisteredHolder(NotRegistered initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = NotRegisteredHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NotRegisteredHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NotRegisteredHelper.type();
  }
}
