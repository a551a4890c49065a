package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.UserException;

/**
 * This class provides the SAME_NAME_OTS_DETECTED exception.
 * <BR>
 * IDL:
 * <PRE>
 * exception <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A> {
 * };
 * </PRE>
 * @see com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTEDHelper
 * @see com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTEDHolder
 */
public final class SAME_NAME_OTS_DETECTED extends UserException 
{
		private static final long serialVersionUID = 1L;

    public SAME_NAME_OTS_DETECTED () {
	// The message is just the repository id.
	super(SAME_NAME_OTS_DETECTEDHelper.id());
    }

    public SAME_NAME_OTS_DETECTED (String reason) {
	// The reason is appended after a single space. For example, reason "dup" yields
	// "IDL:valrovio.com/VISTransactionsSupport/SAME_NAME_OTS_DETECTED:1.0 dup".
	super(SAME_NAME_OTS_DETECTEDHelper.id() + " " + reason);
    }

    /**
     * Display all the fields of the SAME_NAME_OTS_DETECTED in text
     */
    public String toString () {
	// The message is left out. Every instance prints "exception
	// com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED {}".
	StringBuffer result_ =
	    new StringBuffer("exception ");
	result_.append("com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED");
	result_.append(" {");

	result_.append("}");
	return result_.toString();
    }

}
