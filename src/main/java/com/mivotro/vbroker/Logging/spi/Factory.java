/*
 * Declares a pluggable factory that builds log outputs from string specs or from a prefix, bound
 * to a log registry, and creates loggers with a level, categories and format.
 */
package com.mivotro.vbroker.Logging.spi;

import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.util.VBLogLevel;

public interface Factory {
    
    public LogOutput getLogOutput(
				  String[] specs, 
				  LogRegistry registry
				  );
    
    public LogOutput getLogOutput4RootLogger(String prefix, 
                                             LogRegistry registry, 
                                             boolean hasTS);

    public Logger createLogger(String name, boolean isConfigured, VBLogLevel level, String categories, String format);
}
