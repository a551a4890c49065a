/*
 * A CORBA user exception carrying no data. Its message is NotRespondingHelper's repository id,
 * optionally followed by a space and caller text, and toString shows an empty body.
 */
package com.mivotro.vbroker.Activation;

/** 
 * exception NotResponding {};
 */
public final class NotResponding extends org.omg.CORBA.UserException {

    public NotResponding() { super(NotRespondingHelper.id()); }
    public NotResponding(String id) { super(NotRespondingHelper.id() + " " + id); }

    public String toString() {
	StringBuffer sb = new StringBuffer("exception com.mivotro.vbroker.Activation.NotResponding {");
	sb.append("}");
	return sb.toString();
    }
    private static final long serialVersionUID = 1L;
}
