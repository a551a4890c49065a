/*
 * CORBA user exception that carries the AdminLimit that was exceeded in admin_property_err, which
 * stays null when the no-argument constructor is used.
 */
package org.omg.CosNotifyChannelAdmin;

public final class AdminLimitExceeded extends org.omg.CORBA.UserException
{
  private static final long serialVersionUID = 1L;
  public org.omg.CosNotifyChannelAdmin.AdminLimit admin_property_err = null;

  public AdminLimitExceeded ()
  {
    super(AdminLimitExceededHelper.id());
  } // ctor

  public AdminLimitExceeded (org.omg.CosNotifyChannelAdmin.AdminLimit _admin_property_err)
  {
    super(AdminLimitExceededHelper.id());
    admin_property_err = _admin_property_err;
  } // ctor

  public AdminLimitExceeded (String $reason, org.omg.CosNotifyChannelAdmin.AdminLimit _admin_property_err)
  {
    // The message is the repository id from AdminLimitExceededHelper.id(), then a space, then
    // $reason.
    super(AdminLimitExceededHelper.id() + ' ' + $reason);
    admin_property_err = _admin_property_err;
  } // ctor

} // class AdminLimitExceeded
