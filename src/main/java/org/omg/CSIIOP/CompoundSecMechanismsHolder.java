/*
 * Holds a CompoundSecMech array as one Streamable, so the whole sequence is read, written and
 * typed through CompoundSecMechanismsHelper.
 */
package org.omg.CSIIOP;

public final class CompoundSecMechanismsHolder implements org.omg.CORBA.portable.Streamable
{
  public CompoundSecMech[] value;

  public CompoundSecMechanismsHolder() { }

  public CompoundSecMechanismsHolder(CompoundSecMech[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = CompoundSecMechanismsHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    CompoundSecMechanismsHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CompoundSecMechanismsHelper.type();
  }
}
