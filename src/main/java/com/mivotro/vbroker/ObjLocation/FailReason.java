/*
 * Enum-style class that maps the five codes 0 to 4 to shared constant instances. from_int turns a
 * wire code into its constant and toString gives the label; both throw BAD_PARAM for any code
 * outside 0 to 4. Equality and hashing use only the numeric code.
 */
package com.mivotro.vbroker.ObjLocation;

public final class FailReason implements org.omg.CORBA.portable.IDLEntity 
{
  /**
   * The numeric code, set once in the constructor.
   */
  private int __value;
  public static final int _NO_AGENT_AVAILABLE = 0;
  public static final int _INVALID_REPOSITORY_ID = 1;
  public static final int _INVALID_OBJECT_NAME = 2;
  public static final int _NO_SUCH_TRIGGER = 3;
  public static final int _AGENT_ERROR = 4;


  public static final FailReason NO_AGENT_AVAILABLE = new FailReason(_NO_AGENT_AVAILABLE);
  public static final FailReason INVALID_REPOSITORY_ID = new FailReason(_INVALID_REPOSITORY_ID);
  public static final FailReason INVALID_OBJECT_NAME = new FailReason(_INVALID_OBJECT_NAME);
  public static final FailReason NO_SUCH_TRIGGER = new FailReason(_NO_SUCH_TRIGGER);
  public static final FailReason AGENT_ERROR = new FailReason(_AGENT_ERROR);


  public int value() {
    return __value;
  }

  /**
   * Returns the shared constant, so every caller gets the same instance for a code. For example, 3
   * yields NO_SUCH_TRIGGER and 7 throws BAD_PARAM.
   */
  public static FailReason from_int(int value) {
    switch (value) {
      case _NO_AGENT_AVAILABLE: return NO_AGENT_AVAILABLE;
      case _INVALID_REPOSITORY_ID: return INVALID_REPOSITORY_ID;
      case _INVALID_OBJECT_NAME: return INVALID_OBJECT_NAME;
      case _NO_SUCH_TRIGGER: return NO_SUCH_TRIGGER;
      case _AGENT_ERROR: return AGENT_ERROR;
      default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  /**
   * Protected, so outside code gets instances through the constants or from_int, while subclasses
   * can still construct.
   */
  protected FailReason(int value) {
    __value = value;
  }

  public String toString() {
    switch (__value) {
      case _NO_AGENT_AVAILABLE: return "NO_AGENT_AVAILABLE";
      case _INVALID_REPOSITORY_ID: return "INVALID_REPOSITORY_ID";
      case _INVALID_OBJECT_NAME: return "INVALID_OBJECT_NAME";
      case _NO_SUCH_TRIGGER: return "NO_SUCH_TRIGGER";
      case _AGENT_ERROR: return "AGENT_ERROR";
      default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  @Override
  public boolean equals(Object _o) {
    if (this == _o) return true;
    if (_o == null) return false;
    if (_o instanceof FailReason) {
      return this.__value == ((FailReason)_o).__value;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int h0 = 1506861738;
    // For code 2 this gives 31 times the seed plus 2, computed with int overflow.
    h0 = 31 * h0 + this.__value;
    return h0;
  }

  private static final long serialVersionUID = 1L;

}
