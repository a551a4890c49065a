/*
 * Sets up event-service logging and holds the current logger in a static field that the event
 * proxies and EventServer read. initialize builds a handler named from the ORB's application name
 * and ORB id and binds four properties to it that enable it or set its level. It then registers
 * the handler and a LOG observer under eventLogger. updateLogger is the observer callback that
 * replaces _logger; until it runs, _logger is null, which is why every caller checks it first.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.Logging.BasicLoggingHandler;
import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogger;

public class LOG implements LoggerObserver {

  public static VBLogger _logger;
  
  public static LOG initialize(ORB orb, PropertyManager pm) {
    BasicLoggingHandler log;  
    LogRegistry logRegistry = orb.getRegistry();

    String loggerName = logRegistry.getOrbAppName() + ".orb_" + logRegistry.getOrbId() + ".vbroker.log.default.filter.events";
    log = new BasicLoggingHandler(loggerName, true, true, logRegistry);

    pm.registerObserver(log, "vbroker.events.debug", PropertyManager.READWRITE_ALL, "isEnable", "setEnable");
	pm.registerObserver(log, "vbroker.log.default.filter.events.enable", PropertyManager.READWRITE_ALL);
	pm.registerObserver(log, "vbroker.log.default.filter.events.logLevel", PropertyManager.READWRITE_ALL);
	pm.registerObserver(log, "log4j.logger.vbroker.log.default.filter.events", PropertyManager.READWRITE_ALL, "getLogLevel", "setLog4JStyleLogLevel");
	
    logRegistry.registerLoggingHandler("eventLogger", log);
    
    LOG oLog = new LOG();
    logRegistry.registerLoggerObserver("eventLogger", oLog);

    return oLog;
  }

  public void updateLogger(VBLogger logger) {
	  _logger = logger;
  }
}
