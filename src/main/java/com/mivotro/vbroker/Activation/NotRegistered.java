/*
 * A CORBA user exception carrying no data. The message is NotRegisteredHelper's repository id,
 * optionally followed by a space and caller text, and toString prints an empty body.
 */
package com.mivotro.vbroker.Activation;

/** 
 * exception NotRegistered {};
 */
public final class NotRegistered extends org.omg.CORBA.UserException {

    public NotRegistered() { super(NotRegisteredHelper.id()); }
    public NotRegistered(String id) { super(NotRegisteredHelper.id() + " " + id); }

    public String toString() {
	StringBuffer sb = new StringBuffer("exception com.mivotro.vbroker.Activation.NotRegistered {");
	sb.append("}");
	return sb.toString();
    }
    private static final long serialVersionUID = 1L;
}
