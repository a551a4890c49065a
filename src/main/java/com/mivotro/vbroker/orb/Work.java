package com.mivotro.vbroker.orb;

/**
 * A job that a ThreadPool thread runs, with that thread's ORB context.
 */
public interface Work {
    /**
     * threadLocal is the running pool thread's context, handed in on each run.
     */
    void run(ThreadLocal threadLocal);
}
