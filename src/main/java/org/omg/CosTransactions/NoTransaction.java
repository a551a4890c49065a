/*
 * CORBA user exception with no fields, whose message begins with the NoTransaction repository id
 * taken from its helper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.UserException;

public final class NoTransaction extends UserException
{
    private static final long serialVersionUID = 1L;

    public NoTransaction()
    {
        super(NoTransactionHelper.id());
    }

    public NoTransaction(String reason)
    {
        // The message is the repository id, one space, then the reason.
        super(NoTransactionHelper.id() + ' ' + reason);
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer("exception org.omg.CosTransactions.NoTransaction {");
        buffer.append("}");
        return buffer.toString();
    }
}
