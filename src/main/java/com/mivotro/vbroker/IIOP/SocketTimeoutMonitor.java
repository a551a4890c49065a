package com.mivotro.vbroker.IIOP;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This Thread runs in the background and checks all the outstanding client
 * threads for their timeout condition.  If a thread takes more time than the
 * specified timeout to complete their socket connections, this Thread will
 * interrupt them.
 */
public class SocketTimeoutMonitor extends Thread {

	Hashtable _infoTable = new Hashtable();
	int _period;
	volatile boolean _keepRunning = true;

	/**
	 * the frequency the monitor thread sleeps before it checks all the
	 * waiting threads against their timeouts.
	 * set the period to the sleep interval to specify how often the
	 * monitor thread wakes up and goes through the waiting thread
	 * table checking their timeout condition.
	 */
	public SocketTimeoutMonitor (
		int period
	) {
		_period = period;
	}

	/**
	 * adds an element in the waiting threads table.
	 * The caller must pass in a valid SocketTimeoutMonitorInfo value.
	 */
	public void
	add (
		Thread thread,
		SocketTimeoutMonitorInfo info
	) {
		_infoTable.put(thread, info);
	}

	/**
	 * removes an element in the waiting threads table.
	 */
	public void
	remove (
		Thread thread
	) {
		_infoTable.remove(thread);
	}

	/**
	 * returns the number of elements in the table.
	 */
	public int
	size (
	) {
	  return _infoTable.size();
	}

	/**
	 * overrides the Thread's run().
	 */
	public void
	run (
	) {
		while (_keepRunning) {
			try {
				// Hashtable methods lock the table itself, so add and remove wait while a scan
				// runs.
				synchronized(_infoTable) {
					Enumeration e = _infoTable.elements();
					long currentTime = System.currentTimeMillis();	
					while (e.hasMoreElements()) {
						SocketTimeoutMonitorInfo info = (SocketTimeoutMonitorInfo)e.nextElement();
	
						if ((currentTime - info.startTime) > info.timeout) {
							// The first expired pass interrupts the thread; a later one closes its
							// output stream, if set, and ends the whole pass early.
							if ( info.interrupted && (info.outputStream != null)) {
								info.outputStream.close();
								break;  // no need to stay any longer
							} else {
							  info.thread.interrupt();
							  info.interrupted = true;
							}
						}
					}
				}

				// stopRunning takes effect only after this sleep; all exceptions are swallowed so
				// the loop survives them.
				sleep(_period /* milliseconds */);
			} catch (Throwable exp) { 
				// catch other exceptions generated in the thread.
			}
		}
	}

	/**
	 * stops the monitor loop.
	 */
	public void stopRunning(
	) {
		_keepRunning = false;
	}
}
