/*
 * Reacts to license events for a time server. A warning event is logged at WARN level when a
 * logger is set, and otherwise has no effect. Any other event prints its message to standard
 * error, sets the static shutdown flag and shuts the server down.
 */
package com.borland.vbroker.CosTime;

import com.borland.enterprise.license.LicenseEvent;
import com.borland.enterprise.license.LicenseListener;
import com.borland.enterprise.license.LicenseWarningEvent;
import com.mivotro.vbroker.util.VBLogLevel;

/**
 * Stops the time server when its license goes away; a warning is only logged.
 */
class CosTimeLicenseListener implements LicenseListener {
    private final TimeServer _server;

    CosTimeLicenseListener(TimeServer server) {
        _server = server;
    }

    public void handleEvent(LicenseEvent event) {
        if (event instanceof LicenseWarningEvent) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN))
                LOG._logger.warning(null, event.getMessage());
            return;
        }
        System.err.println(event.getMessage());
        TimeServer._shutdown = true;
        _server.shutdown(!_server.isInProc());
    }
}
