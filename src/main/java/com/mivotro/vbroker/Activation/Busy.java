/*
 * Declares the Busy user exception, which has no fields. Its message is the repository id from
 * BusyHelper, optionally followed by a space and extra text.
 */
package com.mivotro.vbroker.Activation;

public final class Busy extends org.omg.CORBA.UserException
{ 
    private static final long serialVersionUID = 1L;

// Constructors
    public Busy() { 
	super(BusyHelper.id());
    } 

    public Busy(String aId) { 
	super(BusyHelper.id() + ' ' + aId);
    } 
    
// toString()
    public String toString()
    { 
	StringBuffer sb = new StringBuffer("exception com.mivotro.vbroker.Activation.Busy {");
	 sb.append("}");
	return sb.toString();
    } 
}
