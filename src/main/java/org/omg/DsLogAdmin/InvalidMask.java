/*
 * A CORBA user exception without fields. Its message is the repository id plus optional text.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class InvalidMask extends UserException {

	private static final long serialVersionUID = 1L;

	public InvalidMask() {
		super(InvalidMaskHelper.id());
	}

	public InvalidMask(String s) {
		super(InvalidMaskHelper.id() + ' ' + s);
	}

}
