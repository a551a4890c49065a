package org.omg.DsLogAdmin;

public final class LogListHolder implements org.omg.CORBA.portable.Streamable
{
  public Log[] value;

  public LogListHolder() { }

  public LogListHolder(Log[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = LogListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogListHelper.type();
  }
}
