/*
 * Holds an ObjectStatus array for out and inout parameters; _read replaces the whole array with
 * one decoded by ObjectStatusListHelper, which also writes it and supplies the TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final class ObjectStatusListHolder implements org.omg.CORBA.portable.Streamable
{
  public ObjectStatus[] value;

  public ObjectStatusListHolder() { }

  public ObjectStatusListHolder(ObjectStatus[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ObjectStatusListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ObjectStatusListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ObjectStatusListHelper.type();
  }
}
