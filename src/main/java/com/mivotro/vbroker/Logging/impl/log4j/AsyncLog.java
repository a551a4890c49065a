/*
 * Hands log4j calls to a fixed pool of daemon threads, so the caller only enqueues a task and does
 * not run the appenders itself. One process-wide instance is created lazily by getInstance.
 * initialize must run before isInitialized reports true, and before log can do anything. Until
 * then, the call inside log fails, the failure is swallowed and the message is lost. Each queued
 * task formats the caller's time and thread name on a pool thread before passing the text to the
 * given log4j logger.
 */
package com.mivotro.vbroker.Logging.impl.log4j;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class AsyncLog {
    private static AsyncLog instance = null;
    private ThreadPoolExecutor threadPool = null;
    ArrayBlockingQueue<Runnable> queue = null;
    private final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss,SSS");
    public static AsyncLog getInstance() {
        if (instance == null) {
            instance = new AsyncLog();
        }
        return instance;
    }
    public void shutdown() {
        if (threadPool == null)
            return;
        threadPool.shutdown();
    }
    boolean isInitialized() {
        if (queue != null && threadPool != null)
            return true;
        return false;
    }
    public void initialize(int nThreads, int queueSize) {
        // queueSize bounds the queue, and it must be positive for ArrayBlockingQueue. Core and
        // maximum thread counts are both nThreads, and the keep-alive is effectively endless, so
        // the pool stays at nThreads and extra tasks wait in the queue.
        queue = new ArrayBlockingQueue<Runnable>(queueSize);
        threadPool = new ThreadPoolExecutor(nThreads, nThreads,
                Long.MAX_VALUE, TimeUnit.NANOSECONDS, queue, new Log4JThreadFactory());
    }
    /**
     * Time and thread name are taken from the caller, because the task runs later on a pool
     * thread. If the pool rejects the task, because the queue is full or after shutdown, the
     * caller sleeps 100 ms and the message is dropped. Any other Throwable is swallowed too.
     */
    public void log(org.apache.log4j.Logger logger, Level level, String msg, Throwable exception, long timeMillis, String threadName) {
        try {
            try {
                threadPool.execute(new LoggerTask(logger, level, msg, exception, timeMillis, threadName));
            }
            catch (RejectedExecutionException e) {
                Thread.sleep(100);
            }
        }
        catch (Throwable t) {
        }
    }
    private class LoggerTask implements Runnable {
        private org.apache.log4j.Logger _logger;
        private Level loglevel;
        private String msg;
        private String threadName;
        private Throwable exception;
        private final Date timeStamp = new Date(0);

        LoggerTask(org.apache.log4j.Logger logger, Level level, String msg, Throwable exception, long timeMillis, String threadName) {
            this._logger = logger;
            this.loglevel = level;
            this.msg = msg;
            this.exception = exception;
            // The time is copied into this task's own Date, so the formatted stamp shows when log
            // was called, not when the task runs.
            timeStamp.setTime(timeMillis);
            this.threadName = threadName;
        }
        public void run() {
            // The shared SimpleDateFormat is used by every pool thread, so access to it is
            // serialized.
            String stamp;
            synchronized (formatter) {
                stamp = formatter.format(timeStamp);
            }
            // The line built here has the shape "<stamp> [<thread>] <msg> [ASYNC]". This is why
            // the async default conversion pattern in Log4JFactory leaves out the date and thread.
            StringBuilder buf = new StringBuilder(stamp);
            buf.append(" [");
            buf.append(threadName);
            buf.append("] ");
            buf.append(msg);
            buf.append(" ");
            buf.append("[ASYNC]");
            _logger.log(loglevel, buf.toString(), exception);
        }
    }
    private class Log4JThreadFactory implements ThreadFactory {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // Daemon threads do not keep the JVM alive, so tasks still queued at exit may never
            // run.
            t.setDaemon(true);
            return t;
        }
    }
}
