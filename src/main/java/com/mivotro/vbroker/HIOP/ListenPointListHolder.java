/*
 * Holds a ListenPoint array for out and inout use and marshals the whole array through
 * ListenPointListHelper.
 */
package com.mivotro.vbroker.HIOP;

public final class ListenPointListHolder implements org.omg.CORBA.portable.Streamable
{
  public ListenPoint[] value;

  public ListenPointListHolder() { }

  public ListenPointListHolder(ListenPoint[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // A fresh array from the helper replaces the old reference; the earlier array is left
    // untouched.
    value = ListenPointListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ListenPointListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ListenPointListHelper.type();
  }
}
