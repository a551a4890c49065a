/*
 * Carries a Desc array as a CORBA out or inout parameter; _read replaces the whole array and
 * _write sends it, both through DescSeqHelper.
 */
package com.mivotro.vbroker.ObjLocation;

public final class DescSeqHolder implements org.omg.CORBA.portable.Streamable
{
  public Desc[] value;

  public DescSeqHolder() { }

  public DescSeqHolder(Desc[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = DescSeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    DescSeqHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return DescSeqHelper.type();
  }
}
