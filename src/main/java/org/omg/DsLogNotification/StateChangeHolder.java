/*
 * Holds a StateChange by reference for out and inout use; reading replaces value with
 * StateChangeHelper's decode, and writing and the type code come from that same helper.
 */
package org.omg.DsLogNotification;

public final class StateChangeHolder implements org.omg.CORBA.portable.Streamable
{
  public StateChange value;

  public StateChangeHolder() { }

  public StateChangeHolder(StateChange initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = StateChangeHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    StateChangeHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return StateChangeHelper.type();
  }
}
