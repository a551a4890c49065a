/*
 * Carries one TriggerDesc as a CORBA out or inout parameter; TriggerDescHelper reads, writes and
 * types it, and _read replaces the held value.
 */
package com.mivotro.vbroker.ObjLocation;

public final class TriggerDescHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor.
   */
  public com.mivotro.vbroker.ObjLocation.TriggerDesc value;

  public TriggerDescHolder() { }

  public TriggerDescHolder(com.mivotro.vbroker.ObjLocation.TriggerDesc initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = TriggerDescHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    TriggerDescHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return TriggerDescHelper.type();
  }
}
