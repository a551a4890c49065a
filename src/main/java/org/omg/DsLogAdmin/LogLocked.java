/*
 * Member-less user exception; its message is the repository id, or the id, a space and s when a
 * string is given.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class LogLocked extends UserException {

	private static final long serialVersionUID = 1L;

	public LogLocked() {
		super(LogLockedHelper.id());
	}

	public LogLocked(String s) {
		super(LogLockedHelper.id() + ' ' + s);
	}

}
