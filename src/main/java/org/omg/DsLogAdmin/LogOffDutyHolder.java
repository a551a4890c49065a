/*
 * Streamable wrapper for a LogOffDuty value; _read, _write and _type all delegate to
 * LogOffDutyHelper.
 */
package org.omg.DsLogAdmin;

public final class LogOffDutyHolder implements org.omg.CORBA.portable.Streamable
{
  public LogOffDuty value;

  public LogOffDutyHolder() { }

  public LogOffDutyHolder(LogOffDuty initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a new LogOffDuty that carries no message.
    value = LogOffDutyHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogOffDutyHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogOffDutyHelper.type();
  }
}
