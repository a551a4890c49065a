/*
 * Boxes an AvailabilityStatus as a Streamable so it can be passed as an out or inout value or
 * placed in an Any; _read, _write and _type all defer to AvailabilityStatusHelper.
 */
package org.omg.DsLogAdmin;

public final class AvailabilityStatusHolder implements org.omg.CORBA.portable.Streamable
{
  public AvailabilityStatus value;

  public AvailabilityStatusHolder() { }

  public AvailabilityStatusHolder(AvailabilityStatus initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = AvailabilityStatusHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AvailabilityStatusHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AvailabilityStatusHelper.type();
  }
}
