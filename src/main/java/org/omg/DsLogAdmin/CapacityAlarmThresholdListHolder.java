/*
 * Carries a short[] threshold list as a Streamable for out or inout use and Any insertion,
 * delegating marshalling and the TypeCode to CapacityAlarmThresholdListHelper.
 */
package org.omg.DsLogAdmin;

public final class CapacityAlarmThresholdListHolder implements org.omg.CORBA.portable.Streamable
{
  public short[] value;

  public CapacityAlarmThresholdListHolder() { }

  /**
   * Keeps the caller's array reference, so later edits to that array show in value.
   */
  public CapacityAlarmThresholdListHolder(short[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = CapacityAlarmThresholdListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    CapacityAlarmThresholdListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CapacityAlarmThresholdListHelper.type();
  }
}
