/*
 * Streamable box for LogLocked; _write emits only the repository id because LogLockedHelper.write
 * ignores the exception it is given, and _read yields a new LogLocked.
 */
package org.omg.DsLogAdmin;

public final class LogLockedHolder implements org.omg.CORBA.portable.Streamable
{
  public LogLocked value;

  public LogLockedHolder() { }

  public LogLockedHolder(LogLocked initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = LogLockedHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogLockedHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogLockedHelper.type();
  }
}
