/*
 * CORBA user exception whose message is the repository id from AlreadyConnectedHelper, optionally
 * followed by a space and a caller-supplied reason.
 */
package org.omg.CosEventChannelAdmin;


public final class AlreadyConnected extends org.omg.CORBA.UserException
{
  private static final long serialVersionUID = 1L;

  public AlreadyConnected ()
  {
    super(AlreadyConnectedHelper.id());
  }

  public AlreadyConnected (String $reason)
  {
    super(AlreadyConnectedHelper.id() + " " + $reason);
  }

}
