/*
 * Wraps one InvalidProperties so it can pass as an out or inout value. Reading, writing and the
 * TypeCode all come from InvalidPropertiesHelper.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidPropertiesHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Stays null when the no-argument constructor is used, until _read fills it.
   */
  public InvalidProperties value;

  public InvalidPropertiesHolder() { }

  public InvalidPropertiesHolder(InvalidProperties initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidPropertiesHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidPropertiesHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidPropertiesHelper.type();
  }
}
