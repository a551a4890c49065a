/*
 * A CORBA user exception with no fields. Its message is the repository id, optionally followed by
 * a space and text.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class InvalidRecordId extends UserException {

	private static final long serialVersionUID = 1L;

	public InvalidRecordId() {
		super(InvalidRecordIdHelper.id());
	}

	public InvalidRecordId(String s) {
		super(InvalidRecordIdHelper.id() + ' ' + s);
	}
}
