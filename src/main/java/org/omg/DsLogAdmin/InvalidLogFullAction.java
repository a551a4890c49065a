/*
 * A CORBA user exception with no fields. Its message is the repository id, optionally followed by
 * a space and extra text.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class InvalidLogFullAction extends UserException {

	private static final long serialVersionUID = 1L;

	public InvalidLogFullAction() {
		super(InvalidLogFullActionHelper.id());
	}

	public InvalidLogFullAction(String s) {
		super(InvalidLogFullActionHelper.id() + ' ' + s);
	}

}
