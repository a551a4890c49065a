/*
 * A CORBA user exception with no data members, so only its repository id travels; an optional
 * reason is appended to that id after one space to form the message.
 */
package com.valrovio.VISTransactionsSupport.completion.MonitorPackage;

public final class FileNotFound
    extends org.omg.CORBA.UserException
{
    private static final long serialVersionUID = 1L;


    public FileNotFound() {
        super(FileNotFoundHelper.id());
    }

    public FileNotFound(String _reason) {
        super(FileNotFoundHelper.id() + ' ' + _reason);
    }

    public String toString() {

        final StringBuffer _buffer =
            new StringBuffer("exception com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound {");

        _buffer.append("}");

        return _buffer.toString();
    }
}
