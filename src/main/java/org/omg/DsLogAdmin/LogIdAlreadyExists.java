/*
 * Member-less exception that create_with_id may throw; its message is the repository id, plus a
 * space and s for the String form.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class LogIdAlreadyExists extends UserException {

	private static final long serialVersionUID = 1L;

	public LogIdAlreadyExists() {
		super(LogIdAlreadyExistsHelper.id());
	}

	public LogIdAlreadyExists(String s) {
		super(LogIdAlreadyExistsHelper.id() + ' ' + s);
	}

}
