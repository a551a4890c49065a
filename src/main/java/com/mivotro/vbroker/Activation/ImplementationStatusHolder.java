/*
 * Holds one ImplementationStatus for out and inout parameter passing; _read swaps in a freshly
 * decoded value, and encoding plus the TypeCode both come from ImplementationStatusHelper.
 */
package com.mivotro.vbroker.Activation;

public final class ImplementationStatusHolder implements org.omg.CORBA.portable.Streamable
{
  public ImplementationStatus value;

  public ImplementationStatusHolder() { }

  public ImplementationStatusHolder(ImplementationStatus initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ImplementationStatusHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ImplementationStatusHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ImplementationStatusHelper.type();
  }
}
