/*
 * CORBA user exception with no fields; its message is the ChannelNotFoundHelper id, followed by a
 * space and $reason when one is given.
 */
package org.omg.CosNotifyChannelAdmin;

public final class ChannelNotFound extends org.omg.CORBA.UserException
{
  private static final long serialVersionUID = 1L;

  public ChannelNotFound ()
  {
    super(ChannelNotFoundHelper.id());
  } // ctor

  public ChannelNotFound (String $reason)
  {
    super(ChannelNotFoundHelper.id() + ' ' + $reason);
  } // ctor

} // class ChannelNotFound
