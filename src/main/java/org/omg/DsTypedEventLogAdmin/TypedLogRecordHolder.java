/*
 * Box for one TypedLogRecord where a call returns a record through a parameter; _read assigns a
 * fresh decode from TypedLogRecordHelper, and _write and _type forward to that helper too.
 */
package org.omg.DsTypedEventLogAdmin;

public final class TypedLogRecordHolder implements org.omg.CORBA.portable.Streamable
{
  public TypedLogRecord value;

  public TypedLogRecordHolder() { }

  public TypedLogRecordHolder(TypedLogRecord initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = TypedLogRecordHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    TypedLogRecordHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return TypedLogRecordHelper.type();
  }
}
