/*
 * Carries a Fail exception as a CORBA out or inout parameter; FailHelper marshals it and supplies
 * the type code, and _read replaces the held instance.
 */
package com.mivotro.vbroker.ObjLocation;

public final class FailHolder implements org.omg.CORBA.portable.Streamable
{
  public com.mivotro.vbroker.ObjLocation.Fail value;

  public FailHolder() { }

  public FailHolder(com.mivotro.vbroker.ObjLocation.Fail initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = FailHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    FailHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return FailHelper.type();
  }
}
