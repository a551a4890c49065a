/*
 * Wraps a DetailedTransaction for out and inout parameters and for Any insertion, delegating
 * marshalling and the TypeCode to DetailedTransactionHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

public final class DetailedTransactionHolder implements org.omg.CORBA.portable.Streamable {
    public DetailedTransaction value;

    public DetailedTransactionHolder() {
    }

    public DetailedTransactionHolder(DetailedTransaction initial) {
        value = initial;
    } // ctor

    public void _read(org.omg.CORBA.portable.InputStream _in) {
        // Replaces value with a newly read struct rather than filling the existing one.
        value = DetailedTransactionHelper.read(_in);
    } // read

    public void _write(org.omg.CORBA.portable.OutputStream _out) {
        DetailedTransactionHelper.write(_out, value);
    } // write

    public org.omg.CORBA.TypeCode _type() {
        return DetailedTransactionHelper.type();
    } // type

} // class DetailedTransactionHolder
