/*
 * Plain data holder for a state-change event: a log reference, a 32-bit id, a 64-bit time, a
 * 16-bit state type and the new value as an Any, with no old value.
 */
package org.omg.DsLogNotification;

import org.omg.DsLogAdmin.Log;

/**
 *	IDL struct "StateChange".
 */

public final class StateChange
        implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;
	public  Log logref;
	public  int id;
	public  long time;
	public  short type;
	public  org.omg.CORBA.Any new_value;
	public StateChange ()
	{
	}
	public StateChange (
		Log logref,
		int id,
		long time,
		short type,
		org.omg.CORBA.Any new_value)
	{
		this.logref = logref;
		this.id = id;
		this.time = time;
		this.type = type;
		this.new_value = new_value;
	}
}
