/*
 * User exception carrying a single reason string, identified by the repository id from
 * OperationFailedHelper.id() and marshaled by that helper.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationFailed extends org.omg.CORBA.UserException {  
  private static final long serialVersionUID = 1L;
  
  public String real_exception_reason;
                                

    public OperationFailed() {
        super( OperationFailedHelper.id() );
    }


    public OperationFailed(
                      String reason ) {
        // Chains to the no-argument form, so the exception message is the bare repository id.
        this();
        this.real_exception_reason = reason;
    }


    public OperationFailed(String message, 
                      String reason ) {
        // The message becomes the repository id, a space, then the given text, for example the id
        // followed by " disk full". The reason field is set separately.
        super(OperationFailedHelper.id() + " " + message);
            this.real_exception_reason = reason;
    }


  public String toString() {
    StringBuffer sb_ = new StringBuffer("exception com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed {");
    sb_.append("\n");
    sb_.append("java.lang.String real_exception_reason=");
    // A null reason prints as the unquoted word null.
    sb_.append((real_exception_reason != null ? ('"' + real_exception_reason + '"') : null));
    sb_.append("\n");
    sb_.append("}");
    return sb_.toString();
  }


  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;

        if (obj instanceof OperationFailed) {
            boolean equal = true;
                equal = equal && (
                    (real_exception_reason == ((OperationFailed)obj).real_exception_reason) ||
                    (real_exception_reason != null && ((OperationFailed)obj).real_exception_reason != null && real_exception_reason.equals(((OperationFailed)obj).real_exception_reason))
                    );
            return equal;
        }
        return false;
      }


  public int hashCode() {
    // Equal reasons give equal hashes, matching equals. A null reason returns the seed unchanged.
    int h_ = 2049662917;
        if (real_exception_reason != null) {
            h_ = 31*h_ + real_exception_reason.hashCode();
        }
    return h_;
  }
}
