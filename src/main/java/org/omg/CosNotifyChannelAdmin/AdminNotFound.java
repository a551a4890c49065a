/*
 * CORBA user exception with no fields; its message is the AdminNotFoundHelper id, followed by a
 * space and $reason when one is given.
 */
package org.omg.CosNotifyChannelAdmin;

public final class AdminNotFound extends org.omg.CORBA.UserException
{
  private static final long serialVersionUID = 1L;

  public AdminNotFound ()
  {
    super(AdminNotFoundHelper.id());
  } // ctor

  public AdminNotFound (String $reason)
  {
    super(AdminNotFoundHelper.id() + ' ' + $reason);
  } // ctor

} // class AdminNotFound
