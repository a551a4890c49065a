/*
 * Wraps one TransactionPrepared in a mutable value field so it can travel as a CORBA Streamable,
 * for example inside an Any; _read, _write and _type all delegate to the helper.
 */
package com.valrovio.VISTransactionsSupport.completion.ControlPackage;

public final class TransactionPreparedHolder
    implements org.omg.CORBA.portable.Streamable
{
    public com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPrepared value;

    public TransactionPreparedHolder() {
        // Starts empty until _read or a caller sets it.
        value = null;
    }


    public TransactionPreparedHolder(com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPrepared initialValue) {
        value = initialValue;
    }


    public void _write(org.omg.CORBA.portable.OutputStream _output)
    {
        com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPreparedHelper.write(_output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPreparedHelper.type();
    }

    public void _read(org.omg.CORBA.portable.InputStream _input)
    {
        // Replaces value with a new instance once the helper has matched the id.
        value = com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPreparedHelper.read(_input);
    }
}
