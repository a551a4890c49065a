/*
 * Exception that the log write operations declare; its message begins with the repository id.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

public final class LogOffDuty extends UserException {

	private static final long serialVersionUID = 1L;

	public LogOffDuty() {
		super(LogOffDutyHelper.id());
	}

	public LogOffDuty(String s) {
		super(LogOffDutyHelper.id() + ' ' + s);
	}

}
