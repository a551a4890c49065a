/*
 * Hands out named VBLogger instances configured from JVM system properties, creating each through
 * a pluggable Factory that is loaded by reflection on first use. getLogger caches enabled loggers
 * by name in _loggerTable and sends the name "rmi", in any case, to createRMILogger. Any other
 * name needs the property vbroker.log.default.filter.<name>.enable to be true. Each new logger
 * gets the real factory's default output, requested with null names and registry, before it is
 * cached.
 */
package com.mivotro.vbroker.Logging.core;

import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.spi.Factory;
import com.mivotro.vbroker.Logging.spi.LogOutput;
import com.mivotro.vbroker.Logging.spi.Logger;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.util.LogFactory;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.util.Hashtable;

import org.omg.CORBA.INITIALIZE;

public class LogFactoryImpl extends PseudoObject implements LogFactory {

    protected Hashtable           _loggerTable = new Hashtable();
    String                        _propPrefix  = "vbroker.log.default.filter.";

    /**
     * Computed at construction: a non-numeric vbroker.orb.procId makes parseInt throw
     * NumberFormatException, and when the property is absent -1 is passed.
     */
    String                        _staticInfo  = LogRegistry.getStaticInfo(
                                       Integer.parseInt(System.getProperty("vbroker.orb.procId", "-1")));
    String                        _catalog_Name = System.getProperty("vbroker.orb.logger.catalog",
                                       "com.mivotro.vbroker.Logging.core.ORBMsgs");

    Factory                       _realFactory = null;

    /**
     * Loads the class named by vbroker.log.factory.classname once and reuses the instance. Any
     * reflection failure is rethrown as a CORBA INITIALIZE carrying the exception message.
     */
    private Factory getRealFactory() {
        if (_realFactory == null) {
            try {
                _realFactory = (Factory)Class.forName
                    (System.getProperty("vbroker.log.factory.classname",
                                        "com.mivotro.vbroker.Logging.impl.log4j.Log4JFactory"))
                    .newInstance();
            } catch (Exception ex) {
                throw new INITIALIZE(ex.getMessage());
            }
        }
        return _realFactory;
    }

    public VBLogger getLogger(String name) {
        if (name == null) {
            return null;
        }

        Logger impl = (Logger) _loggerTable.get(name);
        if (impl != null) {
            return impl;
        }

        // rmi handled in special way - system property value
        if (name.equalsIgnoreCase("rmi")) {
            impl = (Logger) createRMILogger();
            if (impl != null) {
                _loggerTable.put(name, impl);
            }
            return impl;
        }

        // use normal property
        String logName = _propPrefix + name + ".enable";
        boolean enable = Boolean.parseBoolean(System.getProperty(logName));
        // Disabled names are not cached, so their properties are read again on every call and null
        // is returned each time.
        if (!enable) {
            return null;
        }

        String levelName = System.getProperty(_propPrefix + name + ".logLevel");

        // The logger name uses a fixed prefix, so name "net" gives
        // "orb.vbroker.log.default.filter.net"; an unset logLevel is handed to toLevel with DEBUG
        // as the fallback.
        impl = getRealFactory().createLogger("orb." + "vbroker.log.default.filter." + name,
                                             enable, VBLogLevel.toLevel(levelName, VBLogLevel.DEBUG), _catalog_Name, _staticInfo);
        LogOutput output = getRealFactory().getLogOutput(null, null);
        output.attachTo(impl);

        _loggerTable.put(name, impl);
        return impl;
    }

    public VBLogger createRMILogger() {
        String tmp = System.getProperty("vbroker.rmi.warn", "-1");
        // vbroker.rmi.warn is parsed before the enable check, so a non-numeric value throws
        // NumberFormatException even when vbroker.rmi.debug is not true.
        int warnLevel = Integer.parseInt(tmp);

        boolean enable = Boolean.parseBoolean(System.getProperty("vbroker.rmi.debug"));

        if (enable == false) {
            return null;
        }

        Logger impl = getRealFactory().createLogger("orb." + "vbroker.log.default.filter.rmi",
                                                    enable, VBLogLevel.toLevel(warnLevel, VBLogLevel.DEBUG),
                                                    _catalog_Name, _staticInfo);
        LogOutput output = getRealFactory().getLogOutput(null, null);
        output.attachTo(impl);

        return impl;
    }
}
