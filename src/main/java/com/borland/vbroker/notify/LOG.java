/*
 * Sets up one process-wide logging handler for the psa filter and publishes the logger it receives
 * through the static _logger field.
 */
package com.borland.vbroker.notify;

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
	 * Stays null until updateLogger is called, which is why callers test it before logging.
	 */
	public static VBLogger _logger;
	private static LOG _log;

	public static LOG initialize(ORB orb, PropertyManager pm)
	{
		// Only the first call does setup; later calls, even with another ORB, return the same
		// instance and ignore their arguments.
		if (_log != null)
			return _log;

		LogRegistry registry = orb.getRegistry();
		BasicLoggingHandler handler = new BasicLoggingHandler(
				registry.getOrbAppName() + ".orb_" + registry.getOrbId() +
				".vbroker.log.default.filter.psa", true, true, registry);
		// Ties four properties to the handler; the debug and log4j entries also name the handler's
		// getter and setter methods.
		pm.registerObserver(handler,"vbroker.orb.psa.debug",
				(short) 0, "isEnable", "setEnable");
		pm.registerObserver(handler, "vbroker.log.default.filter.psa.enable",
				(short) 0);
		pm.registerObserver(handler, "vbroker.log.default.filter.psa.logLevel",
				(short) 0);
		pm.registerObserver(handler, "log4j.logger.vbroker.log.default.filter.psa",
				(short) 0, "getLogLevel", "setLog4JStyleLogLevel");

		registry.registerLoggingHandler("psaLogger", handler);
		_log = new LOG();
		registry.registerLoggerObserver("psaLogger", _log);
		return _log;
	}

	/**
	 * LOG's method from LoggerObserver interface.
	 */
	public void updateLogger(VBLogger l)
	{
		_logger = l;
	}
}
