package com.mivotro.vbroker.URLNaming;

import org.omg.CORBA.UserException;

/**
 * Struct class for exception InvalidURL.
 * <pre>
 *  struct InvalidURL {
 *    string reason;
 *  };
 * </pre>
 */
public final class InvalidURL extends UserException {  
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
  public InvalidURL() {
    // Repository id doubles as the message.
    super(com.mivotro.vbroker.URLNaming.InvalidURLHelper.id());
  } // ctor

  /** constructor */
  public InvalidURL(String _reason) {
    this();
    reason = _reason;
  } // ctor


  /** constructor */
  public InvalidURL(String __why, String _reason) {
    // Message is id, a space, then the explanation; reason stays separate.
    super(com.mivotro.vbroker.URLNaming.InvalidURLHelper.id() + ' ' + __why);
    reason = _reason;
  } // ctor

  /** Return a human readable string representation of this object */
  public String toString() {
    StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.URLNaming.InvalidURL {");
    buf.append("\n");
    buf.append("java.lang.String reason=");
    // A null reason prints unquoted as null.
    buf.append(reason!=null ? '"' + reason + '"' : null);
    buf.append("\n");
    buf.append("}");
    return buf.toString();
  } // toString


  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (o instanceof InvalidURL) {
      InvalidURL that = (InvalidURL) o;
      // Null reasons compare equal to each other only.
      return 
        (this.reason==that.reason || (this.reason!=null && that.reason!=null && this.reason.equals(that.reason)))
      ;
    } else
      return false;
  } // equals

  public int hashCode() {
    // A null reason yields exactly this seed.
    int result = -1189596363;
    if (reason != null) {
      result = 31 * result + reason.hashCode();
    }
    return result;
  } // hashCode


} // class InvalidURL
