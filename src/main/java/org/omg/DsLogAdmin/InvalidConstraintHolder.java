/*
 * Streamable wrapper for an InvalidConstraint exception, used to carry it through an Any or
 * stream; _read, _write and _type each forward to InvalidConstraintHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidConstraintHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidConstraint value;

  public InvalidConstraintHolder() { }

  public InvalidConstraintHolder(InvalidConstraint initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidConstraintHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidConstraintHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidConstraintHelper.type();
  }
}
