package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

//
//this is the adapter for invoking a method on another thread thus
//forcing the completion of that method in a finite amount of time
//the protocol is: after setting the fields call notify on this
//the thread is blocked on this and wakes up and starts the write
//if the write completes or results in exception the thread blocks
//again and notifies the creator of the main thread.
//
class WritingThread extends Thread
{
	byte[] bytes;
	int offset;
	int length;
	OutputStream output;
	Exception ex = null;
	boolean done = false;
	Object lock; //the computation lock
	Connection con;
	Vector _taskList;
	Socket _socket;

	protected LoggerObserverImpl _observer;

    public WritingThread(Connection con, Socket s, LoggerObserverImpl observer)
    {
		this.con = con;
		this._observer = observer;
		_socket = s;
		_taskList = new Vector();
		_taskList.clear();
    }

    public void addTask(byte[] bytes, int offset, int length, OutputStream output, Object lock)
    {
		synchronized(this)
		{
			this.bytes = bytes;
			this.offset = offset;
			this.length = length;
			this.output = output;
			this.lock = lock;
			ex = null;
			done = false;
			notify();
		}
    }

	/*
	returns true if at least one task was expired
	*/
	private boolean checkTaskExpiration()
	{
		// Caller must hold this object's monitor. Expired tasks are dropped and their waiters
		// woken with isDone still false.
		Enumeration em = _taskList.elements();
		boolean anyExpired = false;
		while (em.hasMoreElements())
		{
			Task t = (Task) em.nextElement();
			if (System.currentTimeMillis() - t.createTime > t.timeout)
			{
				_taskList.removeElement(t);
				synchronized(t.lock)
				{
					t.lock.notify();
				}
				anyExpired = true;
			}
		}
		return anyExpired;
	}

	public synchronized void removeTask(Task task)
	{
		_taskList.removeElement(task);
	}

	public synchronized void addTask(Task task)
	{
		_taskList.addElement(task);
		notify();
	}

	public void run()
	{
		Task t = null;
		LoggingNDC.push(getName());

		for(;;)
		{
			// Clears a leftover interrupt so it cannot cut short the wait or write; an interrupt
			// during wait() is caught and the loop rechecks _socketClosed.
			try
			{
				//clear the interrupt status

				interrupted();

				// exit cleanly once the socket is closed
				if (con._socketClosed) {
					LoggingNDC.remove();
					return;
				}
				synchronized(this)
				{
					if (_taskList.isEmpty() && !con._socketClosed) {
						t = null;
						// Woken by addTask(Task); run() returns only after the socket is marked
						// closed and the thread wakes.
						wait();
					} else {
						// Restarts the loop so the closed and empty checks run again after
						// dropping tasks.
						if (checkTaskExpiration()) {
							continue;
						}
						t = (Task)_taskList.firstElement();
						_taskList.removeElement(t);
					}
				}
				// Written outside this monitor so tasks can be queued meanwhile.
				if (t != null)
					synchronized(t.output)
					{
						if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Writing " + t.length + " bytes at offset " + t.offset + " to " + _socket + " with timeout " + t.timeout + " msecs ... ");

						t.output.write(t.bytes, t.offset, t.length);

						if (_observer!= null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("complete");
					}
			}
			catch (Exception e)
			{
				// Only the latest failure is kept, in one field shared by all tasks.
				ex = e;
			}
			finally
			{
				if (t != null)
					synchronized(t.lock)
					{
						bytes = null;
						t.isDone = true;
						t.lock.notify();
					}
			}
		}
	}
}
