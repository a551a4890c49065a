/*
 * Wraps one SASMechValue as a Streamable so it can travel as an out or inout argument, delegating
 * reading, writing and the TypeCode to SASMechValueHelper.
 */
package com.borland.security.csiv2;

public final class SASMechValueHolder
    implements org.omg.CORBA.portable.Streamable
{
  public SASMechValue value;
  public SASMechValueHolder()
  {
  }

  public SASMechValueHolder( SASMechValue s )
  {
    value = s;
  }

  public void _read( org.omg.CORBA.portable.InputStream in )
  {
    value = SASMechValueHelper.read(in);
  }

  public void _write( org.omg.CORBA.portable.OutputStream out )
  {
    SASMechValueHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return SASMechValueHelper.type();
  }

}
