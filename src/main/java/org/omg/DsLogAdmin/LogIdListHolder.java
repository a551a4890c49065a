package org.omg.DsLogAdmin;

public final class LogIdListHolder implements org.omg.CORBA.portable.Streamable
{
  public int[] value;

  public LogIdListHolder() { }

  public LogIdListHolder(int[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = LogIdListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    LogIdListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return LogIdListHelper.type();
  }
}
