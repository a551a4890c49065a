/*
 * A CORBA user exception with no fields. Its message is InvalidTimeIntervalHelper.id(), optionally
 * followed by a space and extra text.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class InvalidTimeInterval extends UserException {

	private static final long serialVersionUID = 1L;

	public InvalidTimeInterval() {
		super(InvalidTimeIntervalHelper.id());
	}

	public InvalidTimeInterval(String s) {
		super(InvalidTimeIntervalHelper.id() + ' ' + s);
	}

}
