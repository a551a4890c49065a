/*
 * Data holder pairing a property name with a PropertyRange. name starts empty and range starts
 * null; NamedPropertyRangeHelper reads and writes both public fields.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL struct "NamedPropertyRange".
 */

public final class NamedPropertyRange
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public NamedPropertyRange(){}
	public java.lang.String name = "";
	public org.omg.CosNotification.PropertyRange range;
	public NamedPropertyRange(java.lang.String name, org.omg.CosNotification.PropertyRange range)
	{
		this.name = name;
		this.range = range;
	}
}
