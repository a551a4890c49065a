package com.mivotro.vbroker.URLNaming;

import org.omg.CORBA.UserException;

/**
 * Struct class for exception CommFailure.
 * <pre>
 *  struct CommFailure {
 *    string reason;
 *  };
 * </pre>
 */
public final class CommFailure extends UserException {  
  private static final long serialVersionUID = 1L;
  /*
   * Class attributes
   */
  /** struct attribute reason */
  public String reason;

  /*
   * Constructors
   */
  /** constructor */
  public CommFailure() {
    // The repository id becomes the message, so the exception is identifiable without a reason.
    super(com.mivotro.vbroker.URLNaming.CommFailureHelper.id());
  } // ctor

  /** constructor */
  public CommFailure(String _reason) {
    this();
    reason = _reason;
  } // ctor


  /** constructor */
  public CommFailure(String __why, String _reason) {
    // Message is the repository id, a space and the caller's explanation; reason is stored apart.
    super(com.mivotro.vbroker.URLNaming.CommFailureHelper.id() + ' ' + __why);
    reason = _reason;
  } // ctor

  /** Return a human readable string representation of this object */
  public String toString() {
    StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.URLNaming.CommFailure {");
    buf.append("\n");
    buf.append("java.lang.String reason=");
    // A null reason is printed unquoted as null, unlike a quoted string value.
    buf.append(reason!=null ? '"' + reason + '"' : null);
    buf.append("\n");
    buf.append("}");
    return buf.toString();
  } // toString


  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (o instanceof CommFailure) {
      CommFailure that = (CommFailure) o;
      // Null reasons are equal to each other and unequal to any non-null reason.
      return 
        (this.reason==that.reason || (this.reason!=null && that.reason!=null && this.reason.equals(that.reason)))
      ;
    } else
      return false;
  } // equals

  public int hashCode() {
    // With a null reason the hash is just this seed.
    int result = -1585477311;
    if (reason != null) {
      result = 31 * result + reason.hashCode();
    }
    return result;
  } // hashCode


} // class CommFailure
