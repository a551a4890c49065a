/*
 * Streamable box for an Iterator reference; _read goes through IteratorHelper.read, so the decoded
 * reference is narrowed and a non-Iterator object raises BAD_PARAM.
 */
package org.omg.DsLogAdmin;

public final class IteratorHolder implements org.omg.CORBA.portable.Streamable
{
  public Iterator value;

  public IteratorHolder() { }

  public IteratorHolder(Iterator initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = IteratorHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    IteratorHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return IteratorHelper.type();
  }
}
