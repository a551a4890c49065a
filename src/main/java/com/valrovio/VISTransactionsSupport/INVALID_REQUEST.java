package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.UserException;

/**
 * This class provides the INVALID_REQUEST exception.
 * <BR>
 * IDL:
 * <PRE>
 * exception <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A> {
 * };
 * </PRE>
 * @see com.valrovio.VISTransactionsSupport.INVALID_REQUESTHelper
 * @see com.valrovio.VISTransactionsSupport.INVALID_REQUESTHolder
 */
public final class INVALID_REQUEST extends UserException 
{
	private static final long serialVersionUID = 1L;

  public INVALID_REQUEST () {
      // The message is the bare repository id.
      super(INVALID_REQUESTHelper.id());
  }

    public INVALID_REQUEST (String reason) {
	// The reason follows the id after one space. For example, reason "bad xid" gives
	// "IDL:valrovio.com/VISTransactionsSupport/INVALID_REQUEST:1.0 bad xid".
	super(INVALID_REQUESTHelper.id() + " " + reason);
    }

    /**
     * Display all the fields of the INVALID_REQUEST in text
     */
    public String toString () {
	// Ignores the message and reason. Every instance prints "exception
	// com.valrovio.VISTransactionsSupport.INVALID_REQUEST {}".
	StringBuffer result_ =
	    new StringBuffer("exception ");
	result_.append("com.valrovio.VISTransactionsSupport.INVALID_REQUEST");
	result_.append(" {");

	result_.append("}");
	return result_.toString();
    }

}
