/*
 * Plain data holder for one QoS error: the error code, the name of the property at fault, and the
 * value range that can be offered instead, as read and written by PropertyErrorHelper.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL struct "PropertyError".
 */

public final class PropertyError
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public PropertyError(){}
	public org.omg.CosNotification.QoSError_code code;
	public java.lang.String name = "";
	public org.omg.CosNotification.PropertyRange available_range;
	public PropertyError(org.omg.CosNotification.QoSError_code code, java.lang.String name, org.omg.CosNotification.PropertyRange available_range)
	{
		this.code = code;
		this.name = name;
		this.available_range = available_range;
	}
}
