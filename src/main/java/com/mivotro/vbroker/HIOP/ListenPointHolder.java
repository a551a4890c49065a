/*
 * HIOP ListenPoint holder: _read and _write delegate to ListenPointHelper, and _type gives its
 * TypeCode.
 */
package com.mivotro.vbroker.HIOP;

public final class ListenPointHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Set by the caller or by _read; null until then.
   */
  public ListenPoint value;

  public ListenPointHolder() { }

  public ListenPointHolder(ListenPoint initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ListenPointHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ListenPointHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ListenPointHelper.type();
  }
}
