/*
 * Holds a TimeInterval for out and inout use. _read, _write and _type delegate to
 * TimeIntervalHelper, and _read replaces value with a newly read instance.
 */
package org.omg.DsLogAdmin;

public final class TimeIntervalHolder implements org.omg.CORBA.portable.Streamable
{
  public TimeInterval value;

  public TimeIntervalHolder() { }

  public TimeIntervalHolder(TimeInterval initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = TimeIntervalHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    TimeIntervalHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return TimeIntervalHelper.type();
  }
}
