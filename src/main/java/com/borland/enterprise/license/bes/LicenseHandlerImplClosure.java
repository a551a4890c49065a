package com.borland.enterprise.license.bes;

import com.borland.enterprise.license.LicenseEvent;

import java.util.TimerTask;

/**
 * The repeating task of a development license: each run tells the listeners that the development
 * period is over.
 */
class LicenseHandlerImplClosure extends TimerTask {
    private LicenseHandlerImpl handler;

    LicenseHandlerImplClosure(LicenseHandlerImpl handler) {
        this.handler = handler;
    }

    /**
     * Runs on the Timer's thread, so listeners are called there, not on the thread that scheduled
     * it.
     */
    public void run() {
        handler.notifyListeners(new LicenseEvent(21, LicenseHandlerException.EXCEED_DEVELOMENT_TERM));
    }
}
