package org.omg.DsLogAdmin;

/**
 * An interval within one day, from start to stop.
 */
public final class Time24Interval implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;

  public Time24 start;
  public Time24 stop;

  /**
   * Leaves start and stop null; Time24IntervalHelper.write then throws NullPointerException.
   */
  public Time24Interval ()
  {
  }

  public Time24Interval (Time24 _start, Time24 _stop)
  {
    start = _start;
    stop = _stop;
  }
}
