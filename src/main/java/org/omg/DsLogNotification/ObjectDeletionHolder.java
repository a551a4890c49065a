/*
 * Gives an ObjectDeletion a settable holder so it can travel as an out or inout argument; _read,
 * _write and _type each forward to ObjectDeletionHelper with no logic of their own.
 */
package org.omg.DsLogNotification;

public final class ObjectDeletionHolder implements org.omg.CORBA.portable.Streamable
{
  public ObjectDeletion value;

  public ObjectDeletionHolder() { }

  public ObjectDeletionHolder(ObjectDeletion initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ObjectDeletionHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ObjectDeletionHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ObjectDeletionHelper.type();
  }
}
