/*
 * Wraps a MechanismValue array for out and inout use; _read assigns the helper's array to value,
 * _write passes value to the helper, and _type returns the helper's type code.
 */
package org.omg.Firewall;

public final class MechanismValueListHolder implements org.omg.CORBA.portable.Streamable
{
  public MechanismValue[] value;

  public MechanismValueListHolder() { }

  public MechanismValueListHolder(MechanismValue[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = MechanismValueListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    MechanismValueListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return MechanismValueListHelper.type();
  }
}
