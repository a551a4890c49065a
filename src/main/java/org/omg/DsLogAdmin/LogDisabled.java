/*
 * Member-less user exception; its message is the repository id, followed by a space and s when the
 * String constructor is used.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class LogDisabled extends UserException {

	private static final long serialVersionUID = 1L;

	public LogDisabled() {
		super(LogDisabledHelper.id());
	}

	public LogDisabled(String s) {
		super(LogDisabledHelper.id() + ' ' + s);
	}

}
