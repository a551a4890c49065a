package com.borland.vbroker.CosTime;

import java.util.Timer;

/**
 * The timer that runs the timer event handlers' tasks; its thread does not keep the process alive.
 */
class CosTimer extends Timer {
    CosTimer() {
        // True makes the timer's thread a daemon.
        super(true);
    }
}
