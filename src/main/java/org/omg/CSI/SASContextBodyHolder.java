/*
 * Streamable slot for a SASContextBody, with _read, _write and _type each forwarding to
 * SASContextBodyHelper.
 */
package org.omg.CSI;

public final class SASContextBodyHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until assigned or set by _read.
   */
  public SASContextBody value;

  public SASContextBodyHolder() { }

  public SASContextBodyHolder(SASContextBody initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = SASContextBodyHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    SASContextBodyHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return SASContextBodyHelper.type();
  }
}
