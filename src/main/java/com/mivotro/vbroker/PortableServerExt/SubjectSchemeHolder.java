/*
 * Holder of one SubjectScheme for out and inout parameters. Marshaling in both directions and the
 * TypeCode come from SubjectSchemeHelper.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectSchemeHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until the constructor or _read sets it.
   */
  public SubjectScheme value;

  public SubjectSchemeHolder() { }

  public SubjectSchemeHolder(SubjectScheme initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = SubjectSchemeHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    SubjectSchemeHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return SubjectSchemeHelper.type();
  }
}
