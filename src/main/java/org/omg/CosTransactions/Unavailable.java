/*
 * CORBA user exception whose message is the repository id, followed by a space and the reason when
 * one is given.
 */
package org.omg.CosTransactions;

public final class 
Unavailable extends org.omg.CORBA.UserException
{
    private static final long serialVersionUID = 1L;

    public Unavailable() {
        super(UnavailableHelper.id());
    }

    public Unavailable(String __reason) {
        super(UnavailableHelper.id() + " " + __reason);
    }

    /**
     * Prints fixed text with empty braces and leaves out the reason.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("exception org.omg.CosTransactions.Unavailable");
        buffer.append(" {");

        buffer.append("}");

        return buffer.toString();
    }
}
