/*
 * Carries an InvalidMask exception as a Streamable for Any insertion or stream transfer, leaving
 * decoding, encoding and the TypeCode to InvalidMaskHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidMaskHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidMask value;

  public InvalidMaskHolder() { }

  public InvalidMaskHolder(InvalidMask initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidMaskHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidMaskHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidMaskHelper.type();
  }
}
