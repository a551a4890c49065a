/*
 * Wraps a CompoundSecMechList in a mutable slot for parameters and Any values, forwarding _read,
 * _write and _type to CompoundSecMechListHelper.
 */
package org.omg.CSIIOP;

public final class CompoundSecMechListHolder implements org.omg.CORBA.portable.Streamable
{
  public CompoundSecMechList value;

  public CompoundSecMechListHolder() { }

  public CompoundSecMechListHolder(CompoundSecMechList initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = CompoundSecMechListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    CompoundSecMechListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CompoundSecMechListHelper.type();
  }
}
