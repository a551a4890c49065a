package org.omg.DsLogAdmin;

import org.omg.CORBA.UserException;

/**
 * User exception carrying the number of records written before the log filled; the message always starts with the repository id.
 */
public final class LogFull extends UserException {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as an IDL unsigned short, so counts above 32767 appear here as negative shorts.
	 */
	public short n_records_written;

	public LogFull() {
		super(LogFullHelper.id());
	}

	/**
	 * Here n_records_written is set but the message is only the id.
	 */
	public LogFull(short _n_records_written) {
		super(LogFullHelper.id());
		this.n_records_written = _n_records_written;
	}

	/**
	 * Only this form puts s in the message, after one space.
	 */
	public LogFull(String s, short _n_records_written) {
		super(LogFullHelper.id() + ' ' + s);
		this.n_records_written = _n_records_written;
	}

}
