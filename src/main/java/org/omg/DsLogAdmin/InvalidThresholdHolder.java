/*
 * Lets an InvalidThreshold exception travel as a Streamable, for example inside an Any; value is
 * public and each operation forwards to InvalidThresholdHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidThresholdHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidThreshold value;

  public InvalidThresholdHolder() { }

  public InvalidThresholdHolder(InvalidThreshold initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidThresholdHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidThresholdHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidThresholdHelper.type();
  }
}
