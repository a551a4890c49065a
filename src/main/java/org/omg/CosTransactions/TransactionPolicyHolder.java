/*
 * Streamable carrier for a TransactionPolicy out or inout parameter, reading, writing and typing
 * its value through TransactionPolicyHelper.
 */
package org.omg.CosTransactions;

public final class 
TransactionPolicyHolder
    implements org.omg.CORBA.portable.Streamable
{
    public TransactionPolicy value;

    public TransactionPolicyHolder() {
    }
    public TransactionPolicyHolder(TransactionPolicy value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Replaces value with the reference read from the stream, narrowed unchecked.
        value = TransactionPolicyHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        TransactionPolicyHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return TransactionPolicyHelper.type();
    }
}
