/*
 * CORBA user exception with no fields; its message is the ConnectionAlreadyActiveHelper id,
 * followed by a single space and $reason when the second constructor is used.
 */
package org.omg.CosNotifyChannelAdmin;

public final class ConnectionAlreadyActive extends org.omg.CORBA.UserException
{
  private static final long serialVersionUID = 1L;

  public ConnectionAlreadyActive ()
  {
    super(ConnectionAlreadyActiveHelper.id());
  } // ctor

  public ConnectionAlreadyActive (String $reason)
  {
    super(ConnectionAlreadyActiveHelper.id() + ' ' + $reason);
  } // ctor

} // class ConnectionAlreadyActive
