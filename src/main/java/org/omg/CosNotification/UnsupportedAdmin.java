/*
 * Exception that carries a list of PropertyError entries in admin_err; the constructors without a
 * reason use the repository id from UnsupportedAdminHelper as the message.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL exception "UnsupportedAdmin".
 */

public final class UnsupportedAdmin
	extends org.omg.CORBA.UserException
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public UnsupportedAdmin()
	{
		super(org.omg.CosNotification.UnsupportedAdminHelper.id());
	}

	public org.omg.CosNotification.PropertyError[] admin_err;
	public UnsupportedAdmin(java.lang.String _reason,org.omg.CosNotification.PropertyError[] admin_err)
	{
		// The reason becomes the exception message; UnsupportedAdminHelper.read passes the id it
		// found on the stream here.
		super(_reason);
		this.admin_err = admin_err;
	}
	public UnsupportedAdmin(org.omg.CosNotification.PropertyError[] admin_err)
	{
		super(org.omg.CosNotification.UnsupportedAdminHelper.id());
		this.admin_err = admin_err;
	}
}
