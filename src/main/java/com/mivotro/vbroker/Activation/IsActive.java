/*
 * A CORBA user exception with no fields. Its message is the repository id from IsActiveHelper,
 * with optional extra text appended after a space.
 */
package com.mivotro.vbroker.Activation;

/** 
 * exception IsActive {};
 */
public final class IsActive extends org.omg.CORBA.UserException {

    public IsActive() { super(IsActiveHelper.id()); }
    public IsActive(String id) { super(IsActiveHelper.id() + " " + id); }

    public String toString() {
	StringBuffer sb = new StringBuffer("exception com.mivotro.vbroker.Activation.IsActive {");
	sb.append("}");
	return sb.toString();
    }
    private static final long serialVersionUID = 1L;
}
