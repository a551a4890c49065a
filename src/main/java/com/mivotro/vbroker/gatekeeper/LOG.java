/*
 * Builds the gatekeeper's logging handler from the ORB's logging registry and ties four log
 * properties to it, so later changes to those properties reach the handler. It then registers the
 * handler as "gatekeeperLogger". A LOG instance is registered as that logger's observer and
 * receives the VBLogger in the static _logger, which other gatekeeper classes test for null before
 * logging.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.Logging.BasicLoggingHandler;
import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogger;

public class LOG
    implements LoggerObserver
{
	/**
	 * Null until the registry calls updateLogger, so every caller checks for null first.
	 */
	public static VBLogger _logger;

	public static LOG initialize(ORB orb, PropertyManager property_manager)
	{
		// instantiate the logging handler for the gatekeeper

		LogRegistry logging_registry = orb.getRegistry();
		// The filter name joins the registry's app name and ORB id: app "gk" with id 3 gives
		// "gk.orb_3.vbroker.log.default.filter.gatekeeper".
		BasicLoggingHandler logging_handler = 
           new BasicLoggingHandler("" + logging_registry.getOrbAppName() +
							               ".orb_" + logging_registry.getOrbId() + 
				                   ".vbroker.log.default.filter.gatekeeper",true,true,logging_registry);
		
		property_manager.registerObserver(logging_handler, "vbroker.log.default.filter.gatekeeper.enable", PropertyManager.READWRITE_ALL);
		property_manager.registerObserver(logging_handler, "vbroker.gatekeeper.passthru.logLevel", PropertyManager.READWRITE_ALL);
		property_manager.registerObserver(logging_handler, "vbroker.log.default.filter.gatekeeper.logLevel", PropertyManager.READWRITE_ALL);
		// This property is read and written through getLogLevel and setLog4JStyleLogLevel rather
		// than through the handler's default accessors.
		property_manager.registerObserver(logging_handler, 
			                           "log4j.logger.vbroker.log.default.filter.gatekeeper",
						   PropertyManager.READWRITE_ALL,
						   "getLogLevel",
						   "setLog4JStyleLogLevel");
		
		logging_registry.registerLoggingHandler("gatekeeperLogger",
							logging_handler);

		LOG log = new LOG();
		logging_registry.registerLoggerObserver("gatekeeperLogger", log);
		return log;
	}

	public void updateLogger(VBLogger logger)
	{
		_logger = logger;
	}
}
