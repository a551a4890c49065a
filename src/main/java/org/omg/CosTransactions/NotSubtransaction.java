/*
 * CORBA user exception with no fields, whose message starts with the NotSubtransaction repository
 * id taken from its helper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.UserException;

public final class NotSubtransaction extends UserException
{
    private static final long serialVersionUID = 1L;

    public NotSubtransaction()
    {
        super(NotSubtransactionHelper.id());
    }

    public NotSubtransaction(String reason)
    {
        // The message joins the repository id and the reason with one space.
        super(NotSubtransactionHelper.id() + ' ' + reason);
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer("exception org.omg.CosTransactions.NotSubtransaction {");
        buffer.append("}");
        return buffer.toString();
    }
}
