/*
 * Holds a low and a high bound as Any values, so a range can be stated over any IDL type;
 * PropertyRangeHelper marshals it.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL struct "PropertyRange".
 */

public final class PropertyRange
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public PropertyRange(){}
	public org.omg.CORBA.Any low_val;
	public org.omg.CORBA.Any high_val;
	public PropertyRange(org.omg.CORBA.Any low_val, org.omg.CORBA.Any high_val)
	{
		this.low_val = low_val;
		this.high_val = high_val;
	}
}
