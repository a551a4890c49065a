/*
 * Extends the base logger contract with a resource bundle, an on/off switch and a way to change
 * its level.
 */
package com.mivotro.vbroker.Logging.spi;

import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.util.ResourceBundle;

public interface Logger extends VBLogger {
    public ResourceBundle getResourceBundle();
    public void setEnableFlag(boolean enabled);
    public void setLevel(VBLogLevel level);    
}
