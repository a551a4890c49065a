/*
 * Streamable box for LogDisabled; since LogDisabledHelper.write ignores its argument, _write emits
 * only the repository id, even while value is still null.
 */
package org.omg.DsLogAdmin;

public final class LogDisabledHolder implements org.omg.CORBA.portable.Streamable
{
  public LogDisabled value;

  public LogDisabledHolder() { }

  public LogDisabledHolder(LogDisabled initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = LogDisabledHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogDisabledHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogDisabledHelper.type();
  }
}
