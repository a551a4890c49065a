/*
 * Enumerates three interceptor locations, CLIENT, SERVER and BOTH, as shared instances keyed by
 * the ints 0, 1 and 2. from_int maps an int back to its instance and rejects any other value with
 * BAD_PARAM.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class Location implements IDLEntity
{
  private static final long serialVersionUID = 1L;
  private int value;
  public static final int _CLIENT = 0;
  public static final int _SERVER = 1;
  public static final int _BOTH = 2;
  public static final Location CLIENT = new Location(_CLIENT);
  public static final Location SERVER = new Location(_SERVER);
  public static final Location BOTH = new Location(_BOTH);

  /**
   * Protected, so callers outside the package and its subclasses use the constants or from_int.
   * equals compares value, so any instance with value 1 equals SERVER.
   */
  protected Location(int value)
  {
    this.value = value;
  }

  public int value()
  {
    return value;
  }

  public static Location from_int(int value)
  {
    switch (value)
    {
      case _CLIENT:  return CLIENT;
      case _SERVER:  return SERVER;
      case _BOTH:  return BOTH;
      default:
        throw new BAD_PARAM();
    }
  }

  public String toString()
  {
    switch (value)
    {
      case _CLIENT:  return "CLIENT";
      case _SERVER:  return "SERVER";
      case _BOTH:  return "BOTH";
      default:
        throw new BAD_PARAM();
    }
  }

  public boolean equals(Object obj)
  {
    if(this == obj)
      return true;

    if(obj == null)
      return false;

    if(obj instanceof Location)
    {
      Location area = (Location) obj;
      return value == area.value;
    }

    return false;
  }

  public int hashCode()
  {
    final int epsilon = 31;
    int ret_code = 515483908;
    // Example: SERVER hashes to 31 * 515483908 + 1, with int overflow wrapping.
    ret_code = epsilon * ret_code + value;
    return ret_code;
  }

}
