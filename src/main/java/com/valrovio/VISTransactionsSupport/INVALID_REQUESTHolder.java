package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *  Holder class for a INVALID_REQUEST
 *
 * @see com.valrovio.VISTransactionsSupport.INVALID_REQUEST
 * @see com.valrovio.VISTransactionsSupport.INVALID_REQUESTHelper
 */
public final class INVALID_REQUESTHolder implements Streamable 
{

    /** Contained INVALID_REQUEST value */
    public INVALID_REQUEST value;

    /**
     * Create a holder whose value field is left null.
     */
    public INVALID_REQUESTHolder() { }

    /**
     * Initialize the value field.
     *
     * @param initValue
     *	     a <CODE>com.valrovio.VISTransactionsSupport.INVALID_REQUEST</CODE>
     *	     value.
     * @see com.valrovio.VISTransactionsSupport.INVALID_REQUEST
     */
    public INVALID_REQUESTHolder(INVALID_REQUEST initValue) {
	// Keeps the given reference. Null is accepted and is also the default.
	value = initValue;
    }

    /**
     * Read a INVALID_REQUEST from the InputStream.
     *
     * @param _in the InputStream to read from.
     * @see com.valrovio.VISTransactionsSupport.INVALID_REQUEST
     */
    public void _read(InputStream _in) {
	// Overwrites value with a fresh instance. A mismatched id throws MARSHAL before value changes.
	value = INVALID_REQUESTHelper.read(_in);
    }

    /**
     * Write a INVALID_REQUEST to the OutputStream.
     *
     * @param _out the OutputStream to write to.
     * @see com.valrovio.VISTransactionsSupport.INVALID_REQUEST
     */
    public void _write(OutputStream _out) {
	// A null value still marshals, since only the repository id is written.
	INVALID_REQUESTHelper.write(_out, value);
    }

    /**
     * Get the <CODE>TypeCode</CODE> describing this
     * <CODE>INVALID_REQUESTHolder</CODE>'s value type.
     *
     * @return a <CODE>TypeCode</CODE> value describing
     *	     <CODE>INVALID_REQUEST</CODE>
     */
    public TypeCode _type() {
	// The same cached TypeCode the helper returns to every caller.
	return INVALID_REQUESTHelper.type();
    }
}
