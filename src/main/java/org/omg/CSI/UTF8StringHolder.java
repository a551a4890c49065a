/*
 * Carries a UTF8String in its byte[] form, not as a Java String, and leaves marshalling and the
 * TypeCode to UTF8StringHelper.
 */
package org.omg.CSI;

public final class UTF8StringHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;

  public UTF8StringHolder() { }

  public UTF8StringHolder(byte[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = UTF8StringHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    UTF8StringHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return UTF8StringHelper.type();
  }
}
