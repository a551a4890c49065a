/*
 * Lets an InvalidAttribute exception be marshalled as a Streamable, for example in an Any; the
 * no-arg form leaves value null until _read fills it from InvalidAttributeHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidAttributeHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidAttribute value;

  public InvalidAttributeHolder() { }

  public InvalidAttributeHolder(InvalidAttribute initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidAttributeHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidAttributeHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidAttributeHelper.type();
  }
}
