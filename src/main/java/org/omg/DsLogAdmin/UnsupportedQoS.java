/*
 * Exception carrying the refused QoS values in denied, with the repository id as its message.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class UnsupportedQoS extends UserException
{
    private static final long serialVersionUID = 1L;

    public short[] denied;
      
    public UnsupportedQoS()
    {
		super(UnsupportedQoSHelper.id());
    }
	
    public UnsupportedQoS( short[] _denied )
    {
    	this();
		this.denied = _denied;
    }
	
    public UnsupportedQoS( String reason,  short[] _denied)
    {
    	// The message becomes the repository id, a space, then reason.
    	super(UnsupportedQoSHelper.id() + " " + reason);
		this.denied = _denied;
    }
}
