package com.borland.vbroker.CosTime;

/**
 * Holds the timer shared by the timer event handlers of one ORB.
 */
class CosTimerPool {
    /**
     * There is one timer per pool, created with the pool.
     */
    private final CosTimer _timer = new CosTimer();

    CosTimer getTimer() {
        return _timer;
    }
}
