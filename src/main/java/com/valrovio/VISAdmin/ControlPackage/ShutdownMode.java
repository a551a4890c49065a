/*
 * Represents a three-way shutdown choice as a CORBA IDL enum. There is one shared instance per
 * mode, and each wraps an int code. from_int maps a code read off the wire back to its instance,
 * and value gives the code to send. Equality and hashing depend on the code alone, so two objects
 * with the same code compare equal.
 */
package com.valrovio.VISAdmin.ControlPackage;

import org.omg.CORBA.portable.IDLEntity;

public final class ShutdownMode
  implements IDLEntity
{
  private static final long serialVersionUID = 1L;

  /**
   * Wire code of this mode, set once by the constructor.
   */
  private int __value;

  public static final int _Immediate = 0;
  public static final ShutdownMode Immediate = new ShutdownMode(_Immediate);
  public static final int _NoMoreRequests = 1;
  public static final ShutdownMode NoMoreRequests = new ShutdownMode(_NoMoreRequests);
  public static final int _Restart = 2;
  public static final ShutdownMode Restart = new ShutdownMode(_Restart);

  public int value ()
  {
    return __value;
  }

  /**
   * Returns the shared instance for a code; for example, 2 gives Restart. Any code outside 0 to 2
   * raises BAD_PARAM.
   */
  public static ShutdownMode from_int (int value)
  {
    switch (value)
    {
      case _Immediate:
        return Immediate;
      case _NoMoreRequests:
        return NoMoreRequests;
      case _Restart:
        return Restart;
      default:
          throw new org.omg.CORBA.BAD_PARAM ();
    }
  }

  /**
   * Protected, so the three constants above are the only instances this class itself creates.
   */
  protected ShutdownMode (int value)
  {
    __value = value;
  }

  @Override
  public String toString() {
    switch (__value)
    {
        case _Immediate:
            return "Immediate";
        case _NoMoreRequests:
            return "NoMoreRequests";
        case _Restart:
            return "Restart";
        default:
            throw new org.omg.CORBA.BAD_PARAM ();
    }

  }

  @Override
  public boolean equals (Object o)
  {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (!(o instanceof ShutdownMode))
      return false;

    return (this.__value == ((ShutdownMode) o).__value);
  }

  /**
   * Derived from the value alone, so that equal modes have equal hash codes.
   */
  @Override
  public int hashCode ()
  {
    return 31 * -932366183 + __value;
  }
}
