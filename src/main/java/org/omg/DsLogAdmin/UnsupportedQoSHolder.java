/*
 * Wraps an UnsupportedQoS in a Streamable so the ORB can read and write it in place. _read swaps
 * in a new instance from UnsupportedQoSHelper; _write and _type delegate to the same helper.
 */
package org.omg.DsLogAdmin;

public final class UnsupportedQoSHolder implements org.omg.CORBA.portable.Streamable
{
  public UnsupportedQoS value;

  public UnsupportedQoSHolder() { }

  public UnsupportedQoSHolder(UnsupportedQoS initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = UnsupportedQoSHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    UnsupportedQoSHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return UnsupportedQoSHelper.type();
  }
}
