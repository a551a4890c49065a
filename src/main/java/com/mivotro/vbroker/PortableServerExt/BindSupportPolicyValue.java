/*
 * Java mapping of an IDL enum with three values, NONE, BY_INSTANCE and BY_POA, numbered 0 to 2.
 * Each value is a shared constant. from_int maps a wire ordinal back to its constant and rejects
 * any other number with BAD_PARAM.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class BindSupportPolicyValue implements org.omg.CORBA.portable.IDLEntity
{
  
  private static final long serialVersionUID = 1L;
  
  private int __value;

  public static final int _NONE = 0;
  public static final BindSupportPolicyValue NONE = new BindSupportPolicyValue(_NONE);
  public static final int _BY_INSTANCE = 1;
  public static final BindSupportPolicyValue BY_INSTANCE = new BindSupportPolicyValue(_BY_INSTANCE);
  public static final int _BY_POA = 2;
  public static final BindSupportPolicyValue BY_POA = new BindSupportPolicyValue(_BY_POA);

  public int value ()
  {
    return __value;
  }

  /**
   * Returns the shared instances, so values decoded from a stream are the same objects as the
   * constants; for example, 2 yields BY_POA and 3 throws.
   */
  public static BindSupportPolicyValue from_int (int value)
  {
    switch (value) {
    case _NONE:
      return NONE;
    case _BY_INSTANCE:
      return BY_INSTANCE;
    case _BY_POA:
      return BY_POA;
    default:
      throw new org.omg.CORBA.BAD_PARAM ();
    }
  }

  protected BindSupportPolicyValue (int value)
  {
    __value = value;
  }
  
  /**
   * Only the three known ordinals have names; an instance built with any other ordinal throws
   * BAD_PARAM when printed.
   */
  public String toString() 
  {
    switch (__value)
    {
    case _NONE:
      return "NONE";
    case _BY_INSTANCE:
      return "BY_INSTANCE";
    case _BY_POA:
      return "BY_POA";
    default:
      throw new org.omg.CORBA.BAD_PARAM ();
    }
  }
  /**
   * Equality compares ordinals only, so an instance built through the protected constructor equals
   * the constant with the same ordinal.
   */
  public boolean equals( java.lang.Object obj )
  {
      if (this == obj) return true;
      if (obj == null) return false;
      
      if (obj instanceof BindSupportPolicyValue) {
          BindSupportPolicyValue other = (BindSupportPolicyValue)obj;
          return this.__value==other.value();
      }
      return false;
  }
  public int hashCode() 
  {
      int hash = -1681343106;
      // The seed times 31 plus the ordinal, in wrapping int arithmetic, keeps hashCode consistent
      // with the ordinal-based equals.
      hash = 31*hash + this.__value;
      return hash;
  }
}
