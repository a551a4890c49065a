/*
 * Carries one InvalidPublishDesc as a Streamable for out and inout parameters.
 * InvalidPublishDescHelper does the stream reading and writing and supplies the TypeCode.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidPublishDescHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the empty constructor; _read replaces it with the decoded value.
   */
  public InvalidPublishDesc value;

  public InvalidPublishDescHolder() { }

  public InvalidPublishDescHolder(InvalidPublishDesc initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidPublishDescHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidPublishDescHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidPublishDescHelper.type();
  }
}
