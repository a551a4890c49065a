/*
 * Streamable box for an InvalidTime exception whose stream encoding and TypeCode are supplied by
 * InvalidTimeHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidTimeHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidTime value;

  public InvalidTimeHolder() { }

  public InvalidTimeHolder(InvalidTime initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidTimeHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidTimeHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidTimeHelper.type();
  }
}
