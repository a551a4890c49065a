package com.borland.vbroker.MessageBroker;

/**
 * The threads that carry forwarded requests; a work item tells the pool with endWork when it is
 * done, so that its thread counts as free again.
 */
interface ThreadPool {
    /**
     * Says whether another addWork stays within the limit; callers ask before adding.
     */
    boolean isAvailable();

    void addWork(Runnable work);

    void endWork(Runnable work);
}
