/*
 * Plain mutable struct of two boolean flags that default to false, filled either field by field or
 * through the two-argument constructor.
 */
package org.omg.DsLogAdmin;


public final class AvailabilityStatus implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;
  public boolean off_duty = false;
  public boolean log_full = false;

  public AvailabilityStatus ()
  {
  }

  public AvailabilityStatus (boolean _off_duty, boolean _log_full)
  {
    off_duty = _off_duty;
    log_full = _log_full;
  }

}
