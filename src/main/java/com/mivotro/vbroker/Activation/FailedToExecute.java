/*
 * Declares the FailedToExecute user exception, which has no fields. Its message is the repository
 * id from FailedToExecuteHelper, optionally followed by a space and extra text.
 */
package com.mivotro.vbroker.Activation;

public final class FailedToExecute extends org.omg.CORBA.UserException
{ 
    private static final long serialVersionUID = 1L;

// Constructors
    public FailedToExecute() { 
	super(FailedToExecuteHelper.id());
    } 

    public FailedToExecute(String aId) { 
	super(FailedToExecuteHelper.id() + ' ' + aId);
    } 
    
// toString()
    public String toString()
    { 
	StringBuffer sb = new StringBuffer("exception com.mivotro.vbroker.Activation.FailedToExecute {");
	 sb.append("}");
	return sb.toString();
    } 
}
