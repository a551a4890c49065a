/*
 * Wraps a WeekMaskItem[] for out and inout use. _read replaces the array reference with one read
 * by WeekMaskHelper, while _write and _type delegate to that helper.
 */
package org.omg.DsLogAdmin;

public final class WeekMaskHolder implements org.omg.CORBA.portable.Streamable
{
  public WeekMaskItem[] value;

  public WeekMaskHolder() { }

  public WeekMaskHolder(WeekMaskItem[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = WeekMaskHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    WeekMaskHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return WeekMaskHelper.type();
  }
}
