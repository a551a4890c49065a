/*
 * CORBA user exception with no fields; its message starts with the NotPrepared repository id from
 * NotPreparedHelper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.UserException;

public final class NotPrepared extends UserException
{
    private static final long serialVersionUID = 1L;

    public NotPrepared()
    {
        super(NotPreparedHelper.id());
    }

    public NotPrepared(String reason)
    {
        // The message is the id, a space, and then the given reason.
        super(NotPreparedHelper.id() + ' ' + reason);
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer("exception org.omg.CosTransactions.NotPrepared {");
        buffer.append("}");
        return buffer.toString();
    }
}
