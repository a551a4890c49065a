/*
 * Wraps an InvalidRecordId exception in a mutable Streamable; _read replaces value with the
 * exception InvalidRecordIdHelper decodes, and _type returns that helper's TypeCode.
 */
package org.omg.DsLogAdmin;

public final class InvalidRecordIdHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidRecordId value;

  public InvalidRecordIdHolder() { }

  public InvalidRecordIdHolder(InvalidRecordId initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidRecordIdHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidRecordIdHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidRecordIdHelper.type();
  }
}
