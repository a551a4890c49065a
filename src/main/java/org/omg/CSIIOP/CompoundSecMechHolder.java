/*
 * Streamable slot for one CompoundSecMech, so it can serve as an out or inout parameter;
 * CompoundSecMechHelper does the encoding and supplies the TypeCode.
 */
package org.omg.CSIIOP;

public final class CompoundSecMechHolder implements org.omg.CORBA.portable.Streamable
{
  public CompoundSecMech value;

  public CompoundSecMechHolder() { }

  public CompoundSecMechHolder(CompoundSecMech initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = CompoundSecMechHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    CompoundSecMechHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CompoundSecMechHelper.type();
  }
}
