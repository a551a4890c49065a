/*
 * User exception with no fields. Its message is the repository id, optionally followed by a space
 * and a reason.
 */
package com.valrovio.VISTransactionsSupport;

public final class INVALID_ARGUMENT extends org.omg.CORBA.UserException {
	private static final long serialVersionUID = 1L;
	
	public INVALID_ARGUMENT() {
        super(INVALID_ARGUMENTHelper.id());
    }

    public INVALID_ARGUMENT(String reason) {
        super(INVALID_ARGUMENTHelper.id() + " " + reason);
    }

    public String toString() {
        // The text form shows only the type name and empty braces.
        StringBuffer buf = new StringBuffer("exception com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT {");
        buf.append("}");
        return buf.toString();
    }
}
