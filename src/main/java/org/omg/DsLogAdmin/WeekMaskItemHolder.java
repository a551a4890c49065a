/*
 * Streamable holder for a single WeekMaskItem. _read assigns a newly read item to value, and
 * _write and _type go through WeekMaskItemHelper.
 */
package org.omg.DsLogAdmin;

public final class WeekMaskItemHolder implements org.omg.CORBA.portable.Streamable
{
  public WeekMaskItem value;

  public WeekMaskItemHolder() { }

  public WeekMaskItemHolder(WeekMaskItem initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = WeekMaskItemHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    WeekMaskItemHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return WeekMaskItemHelper.type();
  }
}
