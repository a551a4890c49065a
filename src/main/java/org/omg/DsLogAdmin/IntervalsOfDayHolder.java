/*
 * Streamable box around a Time24Interval[] so the list can be an out or inout argument; encoding,
 * decoding and the TypeCode come from IntervalsOfDayHelper.
 */
package org.omg.DsLogAdmin;

public final class IntervalsOfDayHolder implements org.omg.CORBA.portable.Streamable
{
  public Time24Interval[] value;

  public IntervalsOfDayHolder() { }

  /**
   * The array is kept by reference, not copied.
   */
  public IntervalsOfDayHolder(Time24Interval[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = IntervalsOfDayHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    IntervalsOfDayHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return IntervalsOfDayHelper.type();
  }
}
