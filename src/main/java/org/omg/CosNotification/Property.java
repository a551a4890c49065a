package org.omg.CosNotification;

/**
 * Generated from IDL struct "Property".
 */

public final class Property
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public Property(){}
	/**
	 * name starts as an empty string; value has no default and stays null until assigned.
	 */
	public java.lang.String name = "";
	public org.omg.CORBA.Any value;
	public Property(java.lang.String name, org.omg.CORBA.Any value)
	{
		this.name = name;
		this.value = value;
	}
}
