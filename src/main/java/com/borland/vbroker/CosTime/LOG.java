/*
 * Sets up logging for the time service. initialize builds a handler whose filter name joins the
 * ORB's app name and id, and registers it to observe the enable and log-level properties. The
 * log4j-style name is routed through getLogLevel and setLog4JStyleLogLevel. The handler is
 * registered under "timeLogger", and the returned LOG observes that same name.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogger;

public class LOG implements LoggerObserver {

    /**
     * Static and null until the registry calls updateLogger, so every caller null-checks it before
     * logging.
     */
    public static VBLogger _logger;

    public static LOG initialize(ORB orb, PropertyManager spl) {
        LogRegistry registry = orb.getRegistry();
        VisiTimeLoggingHandler handler =
            new VisiTimeLoggingHandler(registry.getOrbAppName() + ".orb_" + registry.getOrbId() + ".vbroker.log.default.filter.time",
                                        true, true, registry);

        // register for dynamic updates
        spl.registerObserver(handler, "vbroker.log.default.filter.time.enable", PropertyManager.READWRITE_ALL);
        spl.registerObserver(handler, "vbroker.time.logLevel", PropertyManager.READWRITE_ALL);

        // newer, log4j style property name.
        spl.registerObserver(handler, "vbroker.log.default.filter.time.logLevel", PropertyManager.READWRITE_ALL);

        spl.registerObserver(handler, "log4j.logger.vbroker.log.default.filter.time", PropertyManager.READWRITE_ALL, "getLogLevel", "setLog4JStyleLogLevel");

        // register our new VisiTime logging handler.
        registry.registerLoggingHandler("timeLogger", handler);

        // get a LOG object for the logger
        LOG LOG = new LOG();
        registry.registerLoggerObserver("timeLogger", LOG);
        return LOG;
    }

    public void updateLogger(VBLogger logger) {
        LOG._logger = logger;
    }
}
