/*
 * A CORBA user exception with no data members; its message starts with the repository id that its
 * helper writes and checks on the wire.
 */
package com.valrovio.VISTransactionsSupport.completion.ControlPackage;

public final class TransactionPrepared
    extends org.omg.CORBA.UserException
{
    private static final long serialVersionUID = 1L;


    public TransactionPrepared() {
        super(TransactionPreparedHelper.id());
    }

    /**
     * The message becomes the id, one space, then the reason.
     */
    public TransactionPrepared(String _reason) {
        super(TransactionPreparedHelper.id() + ' ' + _reason);
    }

    /**
     * The output omits the message and any reason.
     */
    public String toString() {

        final StringBuffer _buffer =
            new StringBuffer("exception com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPrepared {");

        _buffer.append("}");

        return _buffer.toString();
    }
}
