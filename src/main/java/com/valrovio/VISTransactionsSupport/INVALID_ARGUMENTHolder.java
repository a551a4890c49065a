package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *  Holder class for a INVALID_ARGUMENT
 *
 * @see com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT
 * @see com.valrovio.VISTransactionsSupport.INVALID_ARGUMENTHelper
 */
public final class INVALID_ARGUMENTHolder implements Streamable 
{

    /** Contained INVALID_ARGUMENT value */
    public INVALID_ARGUMENT value;

    /**
     * Create a holder whose value field is left null.
     */
    public INVALID_ARGUMENTHolder() { }

    /**
     * Initialize the value field.
     *
     * @param initValue
     *	     a <CODE>com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT</CODE>
     *	     value.
     * @see com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT
     */
    public INVALID_ARGUMENTHolder(INVALID_ARGUMENT initValue) {
	// Stores the reference as given. Null is allowed, and it is what the no-arg constructor
	// leaves.
	value = initValue;
    }

    /**
     * Read a INVALID_ARGUMENT from the InputStream.
     *
     * @param _in the InputStream to read from.
     * @see com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT
     */
    public void _read(InputStream _in) {
	// Replaces value with a new instance. A stream whose id does not match throws MARSHAL and
	// leaves value as it was.
	value = INVALID_ARGUMENTHelper.read(_in);
    }

    /**
     * Write a INVALID_ARGUMENT to the OutputStream.
     *
     * @param _out the OutputStream to write to.
     * @see com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT
     */
    public void _write(OutputStream _out) {
	// Works with a null value, because the helper writes only the repository id.
	INVALID_ARGUMENTHelper.write(_out, value);
    }

    /**
     * Get the <CODE>TypeCode</CODE> describing this
     * <CODE>INVALID_ARGUMENTHolder</CODE>'s value type.
     *
     * @return a <CODE>TypeCode</CODE> value describing
     *	     <CODE>INVALID_ARGUMENT</CODE>
     */
    public TypeCode _type() {
	// Returns the helper's cached TypeCode, the same object for every holder.
	return INVALID_ARGUMENTHelper.type();
    }
}
