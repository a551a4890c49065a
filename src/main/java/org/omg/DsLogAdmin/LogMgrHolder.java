package org.omg.DsLogAdmin;

public final class LogMgrHolder implements org.omg.CORBA.portable.Streamable
{
  public LogMgr value;

  public LogMgrHolder() { }

  public LogMgrHolder(LogMgr initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = LogMgrHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogMgrHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogMgrHelper.type();
  }
}
