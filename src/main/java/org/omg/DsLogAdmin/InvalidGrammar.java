/*
 * A CORBA user exception with no fields. Its message is the repository id plus an optional space
 * and text.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class InvalidGrammar extends UserException {

	private static final long serialVersionUID = 1L;

	public InvalidGrammar() {
		super(InvalidGrammarHelper.id());
	}

	public InvalidGrammar(String s) {
		super(InvalidGrammarHelper.id() + ' ' + s);
	}

}
