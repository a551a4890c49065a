/*
 * A CORBA user exception whose message is the repository id from NotConnectedHelper, optionally
 * followed by a reason.
 */
package org.omg.CosNotifyChannelAdmin;

import org.omg.CORBA.UserException;

public final class NotConnected extends UserException {

	private static final long serialVersionUID = 1L;

	public NotConnected() {
		super(NotConnectedHelper.id());
	}

	public NotConnected(String reason) {
		// The reason follows the id after a single space.
		super(NotConnectedHelper.id() + ' ' + reason);
	}
}
