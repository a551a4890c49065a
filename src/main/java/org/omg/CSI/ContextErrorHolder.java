/*
 * Gives a ContextError an out or inout slot. _read, _write and _type hand off to
 * ContextErrorHelper, and the empty constructor leaves value null.
 */
package org.omg.CSI;

public final class ContextErrorHolder implements org.omg.CORBA.portable.Streamable
{
  public ContextError value;

  public ContextErrorHolder() { }

  public ContextErrorHolder(ContextError initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ContextErrorHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ContextErrorHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ContextErrorHelper.type();
  }
}
