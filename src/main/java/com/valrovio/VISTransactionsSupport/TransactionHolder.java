package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *  Holder class for a Transaction
 *
 * @see com.valrovio.VISTransactionsSupport.Transaction
 * @see com.valrovio.VISTransactionsSupport.TransactionHelper
 */
public final class TransactionHolder implements Streamable
{
 
    /** Contained Transaction value */
    public Transaction value;

    /**
     * value stays null until assigned or read.
     */
    public TransactionHolder() { }

    /**
     * Initialize the value field.
     *
     * @param initValue
     *	     a <CODE>com.valrovio.VISTransactionsSupport.Transaction</CODE>
     *	     value.
     * @see com.valrovio.VISTransactionsSupport.Transaction
     */
    public TransactionHolder(Transaction  initValue) {
	// Stores the reference as given. Null is written as a nil object reference.
	value = initValue;
    }

    /**
     * Read a Transaction from the InputStream.
     *
     * @param _in the InputStream to read from.
     * @see com.valrovio.VISTransactionsSupport.Transaction
     */
    public  void _read(InputStream _in) {
	// Unchecked narrow of the stream's reference. A nil reference sets value to null.
	value = TransactionHelper.read(_in);
    }

    /**
     * Write a Transaction to the OutputStream.
     *
     * @param _out the OutputStream to write to.
     * @see com.valrovio.VISTransactionsSupport.Transaction
     */
    public  void _write(OutputStream _out) {
	// A non-null value must be an ObjectImpl, otherwise the helper throws BAD_PARAM.
	TransactionHelper.write(_out, value);
    }

    /**
     * Get the <CODE>TypeCode</CODE> describing this
     * <CODE>TransactionHolder</CODE>'s value type.
     *
     * @return a <CODE>TypeCode</CODE> value describing
     *	     <CODE>Transaction</CODE>
     */
    public  TypeCode _type() {
	// The cached interface TypeCode, shared by all holders.
	return TransactionHelper.type();
    }
}
