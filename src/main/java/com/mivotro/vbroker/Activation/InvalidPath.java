/*
 * A CORBA user exception with no fields. Its message is the repository id from InvalidPathHelper,
 * with any extra text added after a space.
 */
package com.mivotro.vbroker.Activation;

/** 
 * exception InvalidPath {};
 */
public final class InvalidPath extends org.omg.CORBA.UserException {

    public InvalidPath() { super(InvalidPathHelper.id()); }
    public InvalidPath(String id) { super(InvalidPathHelper.id() + " " + id); }

    public String toString() {
	StringBuffer sb = new StringBuffer("exception com.mivotro.vbroker.Activation.InvalidPath {");
	sb.append("}");
	return sb.toString();
    }
    private static final long serialVersionUID = 1L;
}
