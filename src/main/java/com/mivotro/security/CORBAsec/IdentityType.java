/*
 * Enum-style class for the IDL IdentityType, with two shared constants for ordinals 0 and 1.
 * from_int maps wire integers back to those shared instances, and equality and hashing compare
 * only the integer value.
 */
package com.mivotro.security.CORBAsec;

public final class IdentityType implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;
  private int __value;

  public static final int _VB_UserPass = 0;
  public static final IdentityType VB_UserPass = new IdentityType(_VB_UserPass);
  public static final int _VB_PublicKey = 1;
  public static final IdentityType VB_PublicKey = new IdentityType(_VB_PublicKey);

  public int value()
  {
    return __value;
  }

  /**
   * Returns the shared constants, so values obtained here can be compared by reference. Any other
   * int, for example 2, throws BAD_PARAM.
   */
  public static IdentityType from_int(int value)
  {
    switch (value)
    {
    case _VB_UserPass: return VB_UserPass;
    case _VB_PublicKey: return VB_PublicKey;
    default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  protected IdentityType (int value)
  {
    __value = value;
  }

  /**
   * Throws BAD_PARAM for any value outside 0 and 1.
   */
  public String toString ()
  {
    switch(__value)
    {
    case _VB_UserPass: return "VB_UserPass";
    case _VB_PublicKey: return "VB_PublicKey";
    default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if(o == null)
    {
      return false;
    }
    if (o instanceof IdentityType)
    {
      return this.__value == (((IdentityType) o).__value);
    }
    else
    {
      return false;
    }
  }

  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    // Fixed seed. For value 1 the result is 31*1552274099+1, wrapped by int overflow.
    int result = 1552274099;
    result = PRIME * result + __value;
    return result;
  }
}
