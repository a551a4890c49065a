package org.omg.DsLogAdmin;


/**
 * IDL enum mapped to a class with one shared instance per value; the int is what goes on the wire
 * (disabled = 0, enabled = 1).
 */
public final class OperationalState implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;
  /**
   * The wire ordinal, set once by the constructor and never changed afterwards.
   */
  private  int __value;
  public static final int _disabled = 0;
  public static final OperationalState disabled = new OperationalState(_disabled);
  public static final int _enabled = 1;
  public static final OperationalState enabled = new OperationalState(_enabled);

  public int value ()
  {
    return __value;
  }

  /**
   * Always returns one of the two shared constants, so callers may compare with ==. Any other int,
   * such as 2 read off the wire, raises BAD_PARAM.
   */
  public static OperationalState from_int (int value)
  {
    switch (value) {
      case _disabled:
        return disabled;
      case _enabled:
        return enabled;
      default:
        throw new org.omg.CORBA.BAD_PARAM ();
    }
  }

  /**
   * Protected, so this package and subclasses can still create instances; from_int never returns
   * such an instance, and it fails an == test against disabled or enabled.
   */
  protected OperationalState (int value)
  {
    __value = value;
  }
}
