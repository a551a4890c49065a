/*
 * Wraps a single InvalidPath for out and inout parameters, replacing value on _read and
 * marshalling it on _write, with InvalidPathHelper doing the encoding and TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final class InvalidPathHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidPath value;

  public InvalidPathHolder() { }

  public InvalidPathHolder(InvalidPath initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidPathHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidPathHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidPathHelper.type();
  }
}
