package com.mivotro.vbroker.util;

import com.mivotro.vbroker.Logging.core.LogFactoryImpl;

/**
 * Hands out the process-wide factories of the code that runs before, or without, an ORB (the RMI
 * runtime's logger).
 */
public class BaseFactory {

    private static LogFactory _logFactory;

    /** The log factory; kind is kept for other kinds of logger and only 0 is used. */
    public static synchronized LogFactory getLogFactory(int kind) {
        // Made on the first call; the method lock ensures that concurrent first callers share one
        // instance.
        if (_logFactory == null) {
            _logFactory = new LogFactoryImpl();
        }
        return _logFactory;
    }
}
