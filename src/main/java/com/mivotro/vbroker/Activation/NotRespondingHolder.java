/*
 * Wraps a single NotResponding for out and inout parameter passing, replacing value on _read and
 * marshalling it on _write, with NotRespondingHelper doing the encoding and supplying the
 * TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final class NotRespondingHolder implements org.omg.CORBA.portable.Streamable
{
  public NotResponding value;

  public NotRespondingHolder() { }

  public NotRespondingHolder(NotResponding initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = NotRespondingHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NotRespondingHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NotRespondingHelper.type();
  }
}
