package com.borland.enterprise.license.bes;

import com.borland.enterprise.license.LicenseEvent;

import java.util.TimerTask;

/**
 * The one time task that tells the listeners that the trial or term license has expired.
 */
class LicenseHandlerImplClosure2 extends TimerTask {
    private LicenseHandlerImpl handler;

    LicenseHandlerImplClosure2(LicenseHandlerImpl handler) {
        this.handler = handler;
    }

    /**
     * Runs on the Timer's thread; that it fires once depends on how it is scheduled.
     */
    public void run() {
        handler.notifyListeners(new LicenseEvent(22, LicenseHandlerException.TERM_EXPIRED));
    }
}
