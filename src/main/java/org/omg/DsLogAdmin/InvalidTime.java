/*
 * A CORBA user exception without fields. Its message is the repository id plus optional text.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class InvalidTime extends UserException {

	private static final long serialVersionUID = 1L;

	public InvalidTime() {
		super(InvalidTimeHelper.id());
	}

	public InvalidTime(String s) {
		super(InvalidTimeHelper.id() + ' ' + s);
	}

}
