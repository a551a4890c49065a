/*
 * Translates the event codes of a networked license into events for the listeners of a
 * LicenseHandlerImpl. It also answers each code with the action the license should take next.
 * Routine checkout, checkin and borrowing events are ignored. A dropped connection is reported as
 * a warning and answered with a reconnect, and an error is reported as an event and answered with
 * a disconnect.
 */
package com.borland.enterprise.license.bes;

import com.borland.enterprise.license.LicenseEvent;
import com.borland.enterprise.license.LicenseWarningEvent;
import com.borland.sanctuary.c6.EventHandler;
import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.SanctLicenseManager;
import com.borland.sanctuary.c6.ServerHeartbeat;

/**
 * Turns the events of networked licenses into license events for the handler's listeners.
 */
class BesEventHandler implements EventHandler {
    private SanctLicenseManager slipManager;
    private LicenseHandlerImpl handler;

    BesEventHandler(SanctLicenseManager slipManager, LicenseHandlerImpl handler) {
        this.slipManager = slipManager;
        this.handler = handler;
    }

    public int handleEvent(int eventCode, NetworkedLicense netLicense, ServerHeartbeat heartBeat, int count) {
        switch (eventCode) {
            case EVENT_OK:
            case EVENT_FINISHED_CHECKOUT:
            case EVENT_FINISHED_CHECKIN:
            case EVENT_BORROWING:
            case EVENT_BORROWING_CHANGE:
                return RC_NOACTION;
            // A dropped server is only a warning (type 17), and RC_CONNECT asks the license to
            // reconnect rather than give up.
            case EVENT_DISCONNECTED:
                handler.notifyListeners(new LicenseWarningEvent(17,
                        LicenseHandlerException.EVENT_WARNING_SERVER_DROPPED));
                return RC_CONNECT;
            case EVENT_ERROR:
                // The server's text is looked up by the license's error code. Without a license
                // the event carries SERVER_FAILURE alone, and a found text is appended after a
                // space.
                String msg = netLicense == null ? null : slipManager.getNetworkedErrorMsg(netLicense.getErrorCode());
                handler.notifyListeners(new LicenseEvent(16,
                        LicenseHandlerException.SERVER_FAILURE + (msg == null ? "" : " " + msg)));
                return RC_DISCONNECT;
            // Unknown codes are reported with the code appended, e.g. "Unknown license event.
            // (42)", but the license is told to take no action.
            default:
                handler.notifyListeners(new LicenseEvent(19,
                        LicenseHandlerException.EVENT_ERROR_UNKNOWN_ERROR + " (" + eventCode + ")"));
                return RC_NOACTION;
        }
    }
}
