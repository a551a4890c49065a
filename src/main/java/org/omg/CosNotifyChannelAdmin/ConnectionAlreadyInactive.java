/*
 * CORBA user exception with no fields; its message is the ConnectionAlreadyInactiveHelper id,
 * followed by a single space and $reason when the second constructor is used.
 */
package org.omg.CosNotifyChannelAdmin;

public final class ConnectionAlreadyInactive extends org.omg.CORBA.UserException
{
  private static final long serialVersionUID = 1L;

  public ConnectionAlreadyInactive ()
  {
    super(ConnectionAlreadyInactiveHelper.id());
  } // ctor

  public ConnectionAlreadyInactive (String $reason)
  {
    super(ConnectionAlreadyInactiveHelper.id() + ' ' + $reason);
  } // ctor

} // class ConnectionAlreadyInactive
