/*
 * Runs tasks from a shared queue on one thread, holding the queue lock while picking and
 * rescheduling the earliest task and releasing it before running that task.
 */
package com.mivotro.j2se.util;

class TimerThread extends Thread {
    boolean newTasksMayBeScheduled = true;

    private TaskQueue queue;

    TimerThread(TaskQueue queue) {
	this.queue = queue;
    }

    public void run() {
	try {
	    mainLoop();
	} finally {
	    synchronized(queue) {
		// Runs even when a task throws, leaving the flag false and the queue empty.
		newTasksMayBeScheduled = false;
		queue.clear();
	    }
	}
    }

    private void mainLoop() {
	while (true) {
	    try {
		TimerTask timerTask;
		boolean taskFired;
		synchronized(queue) {
		    while (queue.isEmpty() && newTasksMayBeScheduled)
			queue.wait();
		    // Still empty after waiting means the flag is false, so the thread ends.
		    if (queue.isEmpty())
			return;

		    long currentTime;
		    long executionTime;
		    timerTask = queue.getMin();
		    synchronized(timerTask.lock) {
			// state 3: task cancelled
			if (timerTask.state == 3) {
			    queue.removeMin();
			    continue;
			}
			currentTime = System.currentTimeMillis();
			executionTime = timerTask.nextExecutionTime;
			taskFired = (executionTime <= currentTime);
			if (taskFired)
			    if (timerTask.period == 0) {
				queue.removeMin();
				// state 2: one-shot task executed
				timerTask.state = 2;
			    } else 
				queue.rescheduleMin(
				  timerTask.period<0 ? currentTime - timerTask.period
				      : executionTime + timerTask.period);
		    }
		    // Sleeps until the earliest task is due; a notify wakes it early and the loop checks
		    // again.
		    if (!taskFired)
			queue.wait(executionTime - currentTime);
		}
		// The task runs outside the queue lock.
		if(taskFired)
		    timerTask.run();
	    } catch(InterruptedException e) {
	    }
	}
    }
}
