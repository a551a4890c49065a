/*
 * Holds one Busy value so it can be passed as an out or inout parameter; _read, _write and _type
 * all delegate to BusyHelper.
 */
package com.mivotro.vbroker.Activation;

public final class BusyHolder implements org.omg.CORBA.portable.Streamable
{
  public Busy value;

  public BusyHolder() { }

  public BusyHolder(Busy initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = BusyHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    BusyHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return BusyHelper.type();
  }
}
