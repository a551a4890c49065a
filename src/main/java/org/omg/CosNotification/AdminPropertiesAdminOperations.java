package org.omg.CosNotification;


/**
 * Generated from IDL interface "AdminPropertiesAdmin".
 */

public interface AdminPropertiesAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosNotification.Property[] get_admin();
	/**
	 * Operations the POA skeleton dispatches to; set_admin is the only one that can raise
	 * UnsupportedAdmin.
	 */
	void set_admin(org.omg.CosNotification.Property[] admin) throws org.omg.CosNotification.UnsupportedAdmin;
}
