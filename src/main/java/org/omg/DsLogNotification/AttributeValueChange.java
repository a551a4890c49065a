/*
 * Plain data holder for one attribute-value change event: a log reference, a 32-bit id, a 64-bit
 * time, a 16-bit attribute type, and the old and new values as Anys, all as public fields.
 */
package org.omg.DsLogNotification;

import org.omg.DsLogAdmin.Log;

/**
 *	IDL struct "AttributeValueChange".
 */

public final class AttributeValueChange
        implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;
	public  Log logref;
	public  int id;
	public  long time;
	public  short type;
	public  org.omg.CORBA.Any old_value;
	public  org.omg.CORBA.Any new_value;
	public AttributeValueChange ()
	{
	}
	public AttributeValueChange (
		Log logref,
		int id,
		long time,
		short type,
		org.omg.CORBA.Any old_value,
		org.omg.CORBA.Any new_value)
	{
		this.logref = logref;
		this.id = id;
		this.time = time;
		this.type = type;
		this.old_value = old_value;
		this.new_value = new_value;
	}
}
