/*
 * Boxes an InvalidTimeInterval for Streamable use; InvalidTimeIntervalHelper.insert builds one of
 * these, and _read throws MARSHAL through the helper if the stream does not start with the
 * exception's repository id.
 */
package org.omg.DsLogAdmin;

public final class InvalidTimeIntervalHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidTimeInterval value;

  public InvalidTimeIntervalHolder() { }

  public InvalidTimeIntervalHolder(InvalidTimeInterval initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidTimeIntervalHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidTimeIntervalHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidTimeIntervalHelper.type();
  }
}
