/*
 * Streamable holder of one InvalidSubjectScheme for out and inout use. _read, _write and _type
 * each call the matching InvalidSubjectSchemeHelper method.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidSubjectSchemeHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set by the constructor or by _read.
   */
  public InvalidSubjectScheme value;

  public InvalidSubjectSchemeHolder() { }

  public InvalidSubjectSchemeHolder(InvalidSubjectScheme initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidSubjectSchemeHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidSubjectSchemeHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidSubjectSchemeHelper.type();
  }
}
