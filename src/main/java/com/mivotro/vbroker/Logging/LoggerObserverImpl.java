/*
 * Stores each VBLogger passed to updateLogger in a public field, overwriting the previous one.
 */
package com.mivotro.vbroker.Logging;

import com.mivotro.vbroker.util.VBLogger;

public class LoggerObserverImpl implements LoggerObserver{
    public VBLogger _logger;

    public void updateLogger(VBLogger newLogger) {
        _logger = newLogger;
    }

}
