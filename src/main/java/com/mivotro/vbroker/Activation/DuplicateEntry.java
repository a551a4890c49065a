/*
 * Declares the DuplicateEntry user exception, which has no fields. Its message is the repository
 * id from DuplicateEntryHelper, optionally followed by a space and extra text.
 */
package com.mivotro.vbroker.Activation;

public final class DuplicateEntry extends org.omg.CORBA.UserException
{ 
    private static final long serialVersionUID = 1L;

// Constructors
    public DuplicateEntry() { 
	super(DuplicateEntryHelper.id());
    } 

    public DuplicateEntry(String aId) { 
	super(DuplicateEntryHelper.id() + ' ' + aId);
    } 
    
// toString()
    public String toString()
    { 
	StringBuffer sb = new StringBuffer("exception com.mivotro.vbroker.Activation.DuplicateEntry {");
	 sb.append("}");
	return sb.toString();
    } 
}
