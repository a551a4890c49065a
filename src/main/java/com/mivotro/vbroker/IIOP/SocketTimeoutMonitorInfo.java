package com.mivotro.vbroker.IIOP;

import java.io.OutputStream;

/**
 * 
 * This is the internal structure to keep all the interesting
 * information about the expecting socket reply.
 */
public class SocketTimeoutMonitorInfo {

	/**
	 * startTime is the begining of the time the client thread
	 * sends out the socket request.
	 */
	public long startTime;

	/**
	 * thread is this the client thread waiting for the socket response.
	 */
	public Thread thread;

	/**
	 * timeout is the client timeout setting of expected reply from server.
	 */
	public long timeout;

	/**
	 * interrupted: true if this thread has been interrupted due to readtimeout
	 */
	public boolean interrupted;

	/**
	 * outputStream: closed when interrupting the thread was not enough.
	 */
	public OutputStream outputStream;
}
