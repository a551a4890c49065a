package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *  Holder class for a SAME_NAME_OTS_DETECTED
 *
 * @see com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED
 * @see com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTEDHelper
 */
public final class SAME_NAME_OTS_DETECTEDHolder implements Streamable 
{

    /** Contained SAME_NAME_OTS_DETECTED value */
    public SAME_NAME_OTS_DETECTED value;

    /**
     * Create a holder whose value field is left null.
     */
    public SAME_NAME_OTS_DETECTEDHolder() { }

    /**
     * Initialize the value field.
     *
     * @param initValue
     *	     a <CODE>com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED</CODE>
     *	     value.
     * @see com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED
     */
    public SAME_NAME_OTS_DETECTEDHolder(SAME_NAME_OTS_DETECTED initValue) {
	// Holds the reference as passed. Null is allowed and is the default state.
	value = initValue;
    }

    /**
     * Read a SAME_NAME_OTS_DETECTED from the InputStream.
     *
     * @param _in the InputStream to read from.
     * @see com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED
     */
    public void _read(InputStream _in) {
	// Sets value to a newly read instance. A mismatched id throws MARSHAL and leaves value
	// untouched.
	value = SAME_NAME_OTS_DETECTEDHelper.read(_in);
    }

    /**
     * Write a SAME_NAME_OTS_DETECTED to the OutputStream.
     *
     * @param _out the OutputStream to write to.
     * @see com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED
     */
    public void _write(OutputStream _out) {
	// Accepts a null value, because the helper writes nothing but the repository id.
	SAME_NAME_OTS_DETECTEDHelper.write(_out, value);
    }

    /**
     * Get the <CODE>TypeCode</CODE> describing this
     * <CODE>SAME_NAME_OTS_DETECTEDHolder</CODE>'s value type.
     *
     * @return a <CODE>TypeCode</CODE> value describing
     *	     <CODE>SAME_NAME_OTS_DETECTED</CODE>
     */
    public TypeCode _type() {
	// Returns the TypeCode the helper caches, one object for all holders.
	return SAME_NAME_OTS_DETECTEDHelper.type();
    }
}
