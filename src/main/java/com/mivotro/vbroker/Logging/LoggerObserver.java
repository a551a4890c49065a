/*
 * Contract through which a holder receives a replacement VBLogger instance.
 */
package com.mivotro.vbroker.Logging;

import com.mivotro.vbroker.util.VBLogger;

public interface LoggerObserver {

    public void updateLogger(VBLogger newLogger);

}
