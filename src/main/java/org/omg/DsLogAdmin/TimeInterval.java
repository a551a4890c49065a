package org.omg.DsLogAdmin;

/**
 * An interval of absolute time, start and stop as TimeT values.
 */
public final class TimeInterval implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;

  public long start;
  public long stop;

  public TimeInterval ()
  {
  }

  /**
   * Stores both values as given; start is not compared with stop.
   */
  public TimeInterval (long _start, long _stop)
  {
    start = _start;
    stop = _stop;
  }
}
