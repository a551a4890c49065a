/*
 * Lets an AS_ContextSec be passed as an out or inout parameter; AS_ContextSecHelper does all the
 * reading and writing and supplies the TypeCode.
 */
package org.omg.CSIIOP;

public final class AS_ContextSecHolder implements org.omg.CORBA.portable.Streamable
{
  public AS_ContextSec value;

  public AS_ContextSecHolder() { }

  public AS_ContextSecHolder(AS_ContextSec initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = AS_ContextSecHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AS_ContextSecHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AS_ContextSecHelper.type();
  }
}
