/*
 * Builds the time service's logger from the vbroker.time.logger.catalog and
 * vbroker.time.logger.output properties. The log output is resolved only when none is held yet; on
 * later calls the existing output is detached from the old logger, a new logger is created, and
 * the output is attached to it.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.j2se.util.StrUtil;
import com.mivotro.vbroker.Logging.BasicLoggingHandler;
import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.spi.Factory;
import com.mivotro.vbroker.properties.PropertyManager;

public class VisiTimeLoggingHandler extends BasicLoggingHandler {

    public VisiTimeLoggingHandler(   String name,
                		            boolean enabled,
                        		    boolean isFactory,
 		                           	LogRegistry registry) {
        super(name,enabled,isFactory,registry);
    }
    
    protected void createLogger()
    {
        final PropertyManager pm = _registry.getPropertyManager();

        String catalog = pm.getString("vbroker.time.logger.catalog", null); // no default    
     
        Factory factory = _registry.getLoggerFactory();

        // On the first call no output exists, so it is built from the listed output names.
        if ( this._logOutput == null )
        {
            String outputNames = pm.getString("vbroker.time.logger.output", null); // no default

            String[] outputs = StrUtil.splitTrimed(outputNames, ",");
            // A missing or empty output list falls back to the root logger's outputs.
            _logOutput = factory.getLogOutput(
                (outputs != null && outputs.length > 0) ? 
                    outputs : 
                    _registry.getRootLoggerOutputs() /* inherit */,
                _registry); 
        }
        else
            _logOutput.dettachFrom(_logger);
         
        // Without a time-specific catalog property, the ORB's catalog is used.
        _logger = factory.createLogger(_name,
                                         _enabledValue,
                                        _logLevel,
                                        catalog != null ? catalog : _registry.getOrbCataLog(),
                              _registry.getStaticInfo());
        
        if (_logOutput != null) 
            _logOutput.attachTo(_logger);
    }
}
