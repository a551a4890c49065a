package org.omg.DsLogAdmin;

public final class Time24IntervalHolder implements org.omg.CORBA.portable.Streamable
{
  public Time24Interval value;

  public Time24IntervalHolder() { }

  public Time24IntervalHolder(Time24Interval initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = Time24IntervalHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    Time24IntervalHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return Time24IntervalHelper.type();
  }
}
