/*
 * A CORBA user exception that carries one FailReason. Its message always begins with FailHelper's
 * repository id, and equality and hashing look only at reason.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.UserException;

public final class Fail extends UserException 
{
  public com.mivotro.vbroker.ObjLocation.FailReason reason;

  public Fail() {
    super(FailHelper.id());
  }

  public Fail(com.mivotro.vbroker.ObjLocation.FailReason _reason) {
    this();
    reason = _reason;
  }

  /**
   * The message is the id, a space, then the supplied text. For example, text "x" gives "<id> x".
   */
  public Fail(String reason, com.mivotro.vbroker.ObjLocation.FailReason _reason) {
    super(FailHelper.id() + " " + reason);
    this.reason = _reason;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.ObjLocation.Fail {");
    buf.append("\n");
    buf.append("com.mivotro.vbroker.ObjLocation.FailReason reason="); buf.append(reason); buf.append("\n");
    buf.append("}");
    return buf.toString();
  }

  @Override
  public boolean equals(Object _o) {
    if (this == _o) return true;
    if (_o == null) return false;
    if (_o instanceof Fail) {
      Fail _oo = (Fail)_o;
      // Two null reasons count as equal. Otherwise FailReason.equals compares the numeric codes.
      return (((this.reason == _oo.reason) || ((this.reason != null) && (_oo.reason != null) && (this.reason.equals(_oo.reason)))));
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Fixed seed; when reason is null the hash stays at this seed.
    int h0 = -322924346;
    if (reason != null) {
      h0 = 31 * h0 + reason.hashCode();
    }
    return h0;
  }

  private static final long serialVersionUID = 1L;

}
