/*
 * Lets one InvalidSubscribeDesc travel as an out or inout value. Its stream reads and writes and
 * its TypeCode are all taken from InvalidSubscribeDescHelper.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidSubscribeDescHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the empty constructor until _read fills it.
   */
  public InvalidSubscribeDesc value;

  public InvalidSubscribeDescHolder() { }

  public InvalidSubscribeDescHolder(InvalidSubscribeDesc initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidSubscribeDescHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidSubscribeDescHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidSubscribeDescHelper.type();
  }
}
