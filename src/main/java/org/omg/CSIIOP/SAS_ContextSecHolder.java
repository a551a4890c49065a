/*
 * Boxes one SAS_ContextSec in the public mutable field value so it can move as a Streamable.
 * _read, _write and _type each delegate to SAS_ContextSecHelper, and _read overwrites value with
 * what that helper returns.
 */
package org.omg.CSIIOP;

public final class SAS_ContextSecHolder implements org.omg.CORBA.portable.Streamable
{
  public SAS_ContextSec value;

  public SAS_ContextSecHolder() { }

  public SAS_ContextSecHolder(SAS_ContextSec initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = SAS_ContextSecHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    SAS_ContextSecHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return SAS_ContextSecHelper.type();
  }
}
