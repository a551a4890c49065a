/*
 * Enum-style class for the two proxy modes, NORMAL (0) and PASSTHRU (1). from_int maps an integer
 * to one of the two shared instances and rejects anything else with BAD_PARAM. equals and hashCode
 * compare by the integer value, so separately constructed instances with the same value still
 * match the constants.
 */
package org.omg.Firewall;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class ProxyMode implements IDLEntity
{
  private static final long serialVersionUID = 1L;

  private int __value;
  public static final int _NORMAL = 0;
  public static final int _PASSTHRU = 1;
  public static final ProxyMode NORMAL = new ProxyMode(_NORMAL);
  public static final ProxyMode PASSTHRU = new ProxyMode(_PASSTHRU);

  /**
   * Any value other than 0 or 1 stored here makes toString throw BAD_PARAM.
   */
  protected ProxyMode(int value)
  {
    __value = value;
  }

  public int value()
  {
    return __value;
  }
  public static ProxyMode from_int(int value)
  {
    switch (value)
    {
      case _NORMAL:
        return NORMAL;
      case _PASSTHRU:
        return PASSTHRU;
      default:
        throw new BAD_PARAM();
    }
  }

  public String toString()
  {
    switch (__value)
    {
      case _NORMAL:
        return "NORMAL";
      case _PASSTHRU:
        return "PASSTHRU";
      default:
        throw new BAD_PARAM();
    }
  }
  public boolean equals(Object other)
  {
    if (this == other) return true;
    if (other == null) return false;
    return other instanceof ProxyMode
      ? __value == ((ProxyMode)other).__value
      : false;
  }

  public int hashCode()
  {
    // For NORMAL this is -1516135470 * 31 + 0, computed with int overflow.
    int result = -1516135470;
    result = 31 * result + value();
    return result;
  }
}
