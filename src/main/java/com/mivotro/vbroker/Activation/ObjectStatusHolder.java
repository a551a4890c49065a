/*
 * Holds one ObjectStatus for out and inout parameter passing; _read swaps in a decoded value, and
 * ObjectStatusHelper handles encoding and the TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final class ObjectStatusHolder implements org.omg.CORBA.portable.Streamable
{
  public ObjectStatus value;

  public ObjectStatusHolder() { }

  public ObjectStatusHolder(ObjectStatus initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ObjectStatusHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ObjectStatusHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ObjectStatusHelper.type();
  }
}
