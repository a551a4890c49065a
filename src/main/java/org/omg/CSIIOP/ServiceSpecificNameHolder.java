/*
 * Boxes a byte array for marshalling as a Streamable, with ServiceSpecificNameHelper doing the
 * reading, writing and TypeCode lookup. The one-argument constructor keeps the caller's array
 * reference rather than a copy, so edits to that array show through value.
 */
package org.omg.CSIIOP;

public final class ServiceSpecificNameHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;

  public ServiceSpecificNameHolder() { }

  public ServiceSpecificNameHolder(byte[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ServiceSpecificNameHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ServiceSpecificNameHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ServiceSpecificNameHelper.type();
  }
}
