package org.omg.DsLogAdmin;

public final class LogRecordHolder implements org.omg.CORBA.portable.Streamable
{
  public LogRecord value;

  public LogRecordHolder() { }

  public LogRecordHolder(LogRecord initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = LogRecordHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogRecordHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogRecordHelper.type();
  }
}
