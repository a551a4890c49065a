/*
 * IDL enum in its int-backed class form: two shared constants carry the ordinals 0 and 1, from_int
 * maps an ordinal back to its constant, and equals and hashCode go by the ordinal rather than by
 * identity.
 */
package com.mivotro.vbroker.extension;

public final class Policy implements org.omg.CORBA.portable.IDLEntity {
  private static final long serialVersionUID=1L;
  private int value;

  public static final int _SHARED_SERVER = 0;
  public static final int _UNSHARED_SERVER = 1;

  public static final Policy SHARED_SERVER = new Policy(_SHARED_SERVER);
  public static final Policy UNSHARED_SERVER = new Policy(_UNSHARED_SERVER);

  /** Constructor of enum.
    * @param __value an <code>int</code> value corresponding to one of
    * enumerated states.
    */
  protected Policy(int __value) {
    value = __value;
  }

  public int value() {
    return value;
  }

  public static Policy from_int(int __value) {
    // Any ordinal other than 0 or 1 raises BAD_PARAM; for example, from_int(2) fails.
    switch (__value) {
      case _SHARED_SERVER: return SHARED_SERVER;
      case _UNSHARED_SERVER: return UNSHARED_SERVER;
      default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  public String toString() {
    switch (value) {
      case _SHARED_SERVER: return "SHARED_SERVER";
      case _UNSHARED_SERVER: return "UNSHARED_SERVER";
      default:
        throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    return (obj instanceof Policy) ? value == ((Policy)obj).value : false;
  }

  public int hashCode() {
    // Fixed seed plus the ordinal, so the two constants hash exactly one apart.
    return 31*(-1836189593) + value;
  }
}
