/*
 * Carries a two-level array of object references as a CORBA out or inout parameter, marshalled
 * through ObjSeqSeqHelper, which also supplies its type code.
 */
package com.mivotro.vbroker.ObjLocation;

public final class ObjSeqSeqHolder implements org.omg.CORBA.portable.Streamable
{
  public org.omg.CORBA.Object[][] value;

  public ObjSeqSeqHolder() { }

  public ObjSeqSeqHolder(org.omg.CORBA.Object[][] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ObjSeqSeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ObjSeqSeqHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ObjSeqSeqHelper.type();
  }
}
