/*
 * Out-parameter box for a TypedRecordIterator reference: the stubs' typed_query and typed_retrieve
 * set value from the reply, or pass the holder to a local servant to fill; streaming goes through
 * TypedRecordIteratorHelper.
 */
package org.omg.DsTypedEventLogAdmin;

public final class TypedRecordIteratorHolder implements org.omg.CORBA.portable.Streamable
{
  public TypedRecordIterator value;

  public TypedRecordIteratorHolder() { }

  public TypedRecordIteratorHolder(TypedRecordIterator initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = TypedRecordIteratorHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    TypedRecordIteratorHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return TypedRecordIteratorHelper.type();
  }
}
