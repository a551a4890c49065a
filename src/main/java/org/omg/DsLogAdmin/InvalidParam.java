/*
 * A CORBA user exception with a details string. Every constructor starts the message with the
 * repository id.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class InvalidParam extends UserException {

	private static final long serialVersionUID = 1L;

	public String details;

	public InvalidParam() {
		super(InvalidParamHelper.id());
	}

	public InvalidParam(String _details) {
		super(InvalidParamHelper.id());
		this.details = _details;
	}

	/**
	 * The first argument only extends the message, as id + " " + s. The second argument becomes
	 * details.
	 */
	public InvalidParam(String s, String _details) {
		super(InvalidParamHelper.id() + ' ' + s);
		this.details = _details;
	}

}
