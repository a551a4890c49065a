/*
 * A CORBA user exception with no fields. Its message is the repository id plus an optional space
 * and text.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class InvalidThreshold extends UserException {

	private static final long serialVersionUID = 1L;

	public InvalidThreshold() {
		super(InvalidThresholdHelper.id());
	}

	public InvalidThreshold(String s) {
		super(InvalidThresholdHelper.id() + ' ' + s);
	}

}
