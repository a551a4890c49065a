/*
 * Wraps a single DuplicateEntry for out and inout parameter passing, replacing value on _read and
 * marshalling it on _write, with DuplicateEntryHelper doing the encoding and supplying the
 * TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final class DuplicateEntryHolder implements org.omg.CORBA.portable.Streamable
{
  public DuplicateEntry value;

  public DuplicateEntryHolder() { }

  public DuplicateEntryHolder(DuplicateEntry initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = DuplicateEntryHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    DuplicateEntryHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return DuplicateEntryHelper.type();
  }
}
