/*
 * Carries one Desc as a CORBA out or inout parameter; _read replaces value and _write sends it,
 * both through DescHelper.
 */
package com.mivotro.vbroker.ObjLocation;

public final class DescHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until it is assigned.
   */
  public Desc value;

  public DescHolder() { }

  public DescHolder(Desc initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = DescHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    DescHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return DescHelper.type();
  }
}
