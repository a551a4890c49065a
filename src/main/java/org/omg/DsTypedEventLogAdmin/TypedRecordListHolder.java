/*
 * Holds a whole TypedLogRecord array so a list of records can pass as an out or inout argument;
 * the array is read, written and typed by TypedRecordListHelper.
 */
package org.omg.DsTypedEventLogAdmin;

public final class TypedRecordListHolder implements org.omg.CORBA.portable.Streamable
{
  public TypedLogRecord[] value;

  public TypedRecordListHolder() { }

  public TypedRecordListHolder(TypedLogRecord[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = TypedRecordListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    TypedRecordListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return TypedRecordListHelper.type();
  }
}
