/*
 * Mutable box around an ObjectCreation for out and inout parameters: _read overwrites value with
 * what ObjectCreationHelper decodes, and _write and _type pass straight to that helper.
 */
package org.omg.DsLogNotification;

public final class ObjectCreationHolder implements org.omg.CORBA.portable.Streamable
{
  public ObjectCreation value;

  public ObjectCreationHolder() { }

  public ObjectCreationHolder(ObjectCreation initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ObjectCreationHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ObjectCreationHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ObjectCreationHelper.type();
  }
}
