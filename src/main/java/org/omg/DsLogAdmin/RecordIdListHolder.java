package org.omg.DsLogAdmin;

public final class RecordIdListHolder implements org.omg.CORBA.portable.Streamable
{
  public long[] value;

  public RecordIdListHolder() { }

  public RecordIdListHolder(long[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = RecordIdListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    RecordIdListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return RecordIdListHelper.type();
  }
}
