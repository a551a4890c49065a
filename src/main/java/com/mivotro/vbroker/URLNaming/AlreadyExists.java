package com.mivotro.vbroker.URLNaming;

import org.omg.CORBA.UserException;

/**
 * Struct class for exception AlreadyExists.
 * <pre>
 *  struct AlreadyExists {
 *    string reason;
 *  };
 * </pre>
 */
public final class AlreadyExists extends org.omg.CORBA.UserException {  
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
  public AlreadyExists() {
    // The repository id is the exception message, so getMessage() identifies the type even when no
    // reason is given.
    super(com.mivotro.vbroker.URLNaming.AlreadyExistsHelper.id());
  } // ctor

  /** constructor */
  public AlreadyExists(String _reason) {
    this();
    reason = _reason;
  } // ctor


  /** constructor */
  public AlreadyExists(String __why, String _reason) {
    // The message is the repository id, a space, then the caller's explanation; reason is kept
    // separately.
    super(com.mivotro.vbroker.URLNaming.AlreadyExistsHelper.id() + ' ' + __why);
    reason = _reason;
  } // ctor

  /** Return a human readable string representation of this object */
  public String toString() {
    StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.URLNaming.AlreadyExists {");
    buf.append("\n");
    buf.append("java.lang.String reason=");
    // A null reason prints as the bare word null, unquoted, so it stays distinguishable from the
    // text "null".
    buf.append(reason!=null ? '"' + reason + '"' : null);
    buf.append("\n");
    buf.append("}");
    return buf.toString();
  } // toString


  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (o instanceof AlreadyExists) {
      AlreadyExists that = (AlreadyExists) o;
      // Two null reasons count as equal; one null and one non-null never do.
      return 
        (this.reason==that.reason || (this.reason!=null && that.reason!=null && this.reason.equals(that.reason)))
      ;
    } else
      return false;
  } // equals

  public int hashCode() {
    // A null reason leaves the seed unchanged, so every AlreadyExists with null reason shares this
    // hash.
    int result = 2024511095;
    if (reason != null) {
      result = 31 * result + reason.hashCode();
    }
    return result;
  } // hashCode


} // class AlreadyExists
