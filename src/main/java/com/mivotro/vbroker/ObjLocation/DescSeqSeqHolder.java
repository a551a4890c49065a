/*
 * Carries a two-level Desc array as a CORBA out or inout parameter; _read, _write and _type
 * delegate to DescSeqSeqHelper, and _read replaces the outer array.
 */
package com.mivotro.vbroker.ObjLocation;

public final class DescSeqSeqHolder implements org.omg.CORBA.portable.Streamable
{
  public com.mivotro.vbroker.ObjLocation.Desc[][] value;

  public DescSeqSeqHolder() { }

  public DescSeqSeqHolder(com.mivotro.vbroker.ObjLocation.Desc[][] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = DescSeqSeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    DescSeqSeqHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return DescSeqSeqHelper.type();
  }
}
