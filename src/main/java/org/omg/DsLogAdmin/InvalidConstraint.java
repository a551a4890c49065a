/*
 * A CORBA user exception with no fields. Its message is the repository id, optionally followed by
 * a space and text supplied by the caller.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class InvalidConstraint extends UserException {
	private static final long serialVersionUID = 1L;

	public InvalidConstraint() {
		super(InvalidConstraintHelper.id());
	}

	public InvalidConstraint(String s) {
		super(InvalidConstraintHelper.id() + ' ' + s);
	}
}
