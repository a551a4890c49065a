/*
 * Streamable wrapper for InvalidParam, the exception IteratorOperations.get declares, so it can
 * travel through an Any or a stream via InvalidParamHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidParamHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidParam value;

  public InvalidParamHolder() { }

  public InvalidParamHolder(InvalidParam initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidParamHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidParamHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidParamHelper.type();
  }
}
