/*
 * Models a two-valued IDL enumeration as a Java class with one shared instance per value. from_int
 * maps wire integers back to those instances, so states can be compared by identity.
 */
package org.omg.DsLogAdmin;


public final class AdministrativeState implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;
  private  int __value;
  public static final int _locked = 0;
  public static final AdministrativeState locked = new AdministrativeState(_locked);
  public static final int _unlocked = 1;
  public static final AdministrativeState unlocked = new AdministrativeState(_unlocked);

  public int value ()
  {
    return __value;
  }

  public static AdministrativeState from_int (int value)
  {
    // Any integer other than 0 or 1 raises BAD_PARAM instead of producing a new instance.
    switch (value) {
      case _locked:
        return locked;
      case _unlocked:
        return unlocked;
      default:
        throw new org.omg.CORBA.BAD_PARAM ();
    }
  }

  protected AdministrativeState (int value)
  {
    __value = value;
  }
}
