package org.omg.DsLogAdmin;

/**
 * A time of day: hour 0-23 and minute 0-59, both unsigned shorts on the wire.
 */
public final class Time24 implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;

  public short hour;
  public short minute;

  public Time24 ()
  {
  }

  /**
   * Stores both values unchecked; nothing here enforces the hour or minute range.
   */
  public Time24 (short _hour, short _minute)
  {
    hour = _hour;
    minute = _minute;
  }
}
