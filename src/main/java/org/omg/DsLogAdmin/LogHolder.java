package org.omg.DsLogAdmin;

public final class LogHolder implements org.omg.CORBA.portable.Streamable
{
  public Log value;

  public LogHolder() { }

  public LogHolder(Log initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = LogHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogHelper.type();
  }
}
