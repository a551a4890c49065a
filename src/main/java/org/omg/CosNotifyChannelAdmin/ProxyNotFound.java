/*
 * A CORBA user exception whose message is ProxyNotFoundHelper's repository id, optionally followed
 * by a space and a reason.
 */
package org.omg.CosNotifyChannelAdmin;

import org.omg.CORBA.UserException;

public final class ProxyNotFound extends UserException {

	private static final long serialVersionUID = 1L;

	public ProxyNotFound() {
		super(ProxyNotFoundHelper.id());
	}

	public ProxyNotFound(String reason) {
		// A space separates the id from the reason.
		super(ProxyNotFoundHelper.id() + ' ' + reason);
	}
}
