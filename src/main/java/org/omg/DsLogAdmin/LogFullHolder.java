/*
 * Streamable box for a LogFull exception; _write hands value to LogFullHelper.write, which reads
 * its n_records_written field, so value must be set before writing.
 */
package org.omg.DsLogAdmin;

public final class LogFullHolder implements org.omg.CORBA.portable.Streamable
{
  public LogFull value;

  public LogFullHolder() { }

  public LogFullHolder(LogFull initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = LogFullHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogFullHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogFullHelper.type();
  }
}
