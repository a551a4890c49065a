package org.omg.DsLogAdmin;

public final class RecordListHolder implements org.omg.CORBA.portable.Streamable
{
  public LogRecord[] value;

  public RecordListHolder() { }

  public RecordListHolder(LogRecord[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = RecordListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    RecordListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return RecordListHelper.type();
  }
}
