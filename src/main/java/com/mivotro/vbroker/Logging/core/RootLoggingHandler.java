/*
 * Rebuilds a root logger through the registry's Factory and wires an output to it. The handlers
 * configured under the default output key are preferred, and the ORB's legacy output key is used
 * only when the first lookup yields nothing.
 */
package com.mivotro.vbroker.Logging.core;

import com.mivotro.vbroker.Logging.BasicLoggingHandler;
import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.spi.Factory;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

// logger handler that handles special policies in root loggers
public class RootLoggingHandler extends BasicLoggingHandler{

    private PropertyManager _pm;
    private String _orbOutputKey;
    private String _defaultOutputKey;

    public RootLoggingHandler(String name, boolean enabled, PropertyManager pm,
                              boolean isRootLogger, LogRegistry registry,
                              String orbOutputKey, String defaultOutputKey) {
        super(name, enabled, isRootLogger, registry);
        _pm = pm;
        _orbOutputKey = orbOutputKey;
        _defaultOutputKey = defaultOutputKey;
    }

    @Override
    protected void createLogger() {
        if (_logLevel == null) {
            _logLevel = VBLogLevel.DEBUG;
        }
        Factory factory = _registry.getLoggerFactory();

        // The old output is detached from the old logger before _logger is replaced, so the
        // discarded logger does not keep its handlers attached.
        if (_logOutput != null) {
            _logOutput.dettachFrom(_logger);
        }
        _logger = factory.createLogger(_name, _enabledValue, _logLevel,
                                       _registry.getOrbCataLog(), _registry._staticInfo);

        // 1. if default output exist - use it, not orb output one
        _logOutput = factory.getLogOutput4RootLogger(_defaultOutputKey,_registry, false);
        // 2. otherwise fall back to the orb output
        if (_logOutput == null) {
            _logOutput = factory.getLogOutput4RootLogger(_orbOutputKey,_registry, true);
        }
        // Both lookups can return null when no handler could be built, and the new logger is then
        // left with no output attached.
        if (_logOutput != null) {
            _logOutput.attachTo(_logger);
        }
    }

}
