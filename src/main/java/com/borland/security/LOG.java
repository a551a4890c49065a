/*
 * Attaches a security logging handler named "secureLogger" to the broker's log registry. The
 * getLoggerObserver overloads look up the registry, and where not given the property manager, by
 * initial reference from an ORB or ORBInitInfo, then delegate to the protected overload. That
 * overload creates and registers the handler only if none exists yet, subscribes it to four
 * logging properties, and returns the registry's observer. initialize performs the same
 * registration and also registers a new LOG as observer, whose updateLogger sets the shared static
 * _logger.
 */
package com.borland.security;

import com.mivotro.vbroker.Logging.BasicLoggingHandler;
import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogger;

import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableInterceptor.ORBInitInfo;

public class LOG implements LoggerObserver {
	/**
	 * Static, so every LOG instance writes to the one logger last passed to updateLogger.
	 */
	public static VBLogger _logger;

	protected static LoggerObserverImpl getLoggerObserver(
		LogRegistry logRegistry,
		PropertyManager pm) {
		// Registration happens once per registry; later calls reuse the existing handler and
		// subscribe nothing new.
		boolean exists = logRegistry.isLoggingHandlerExist("secureLogger");
		// log stays null if the handler has already been registered
		BasicLoggingHandler log = null;
		if (exists == false) {
			// The handler name joins the ORB app name, ORB id and a fixed filter suffix.
			log =
				new BasicLoggingHandler(
					logRegistry.getOrbAppName()
						+ ""
						+ logRegistry.getOrbId()
						+ ".vbroker.log.default.filter.secure",
					true,
					true,
					logRegistry);

			// Subscribes the handler to the enable flag and three log-level keys, so property
			// changes reach it.
			pm.registerObserver(
				log,
				"vbroker.log.default.filter.secure.enable",
				(short) 0);
			pm.registerObserver(
				log,
				"vbroker.security.logLevel",
				(short) 0);
			pm.registerObserver(
				log,
				"vbroker.log.default.filter.secure.logLevel",
				(short) 0);
			pm.registerObserver(
				log,
				"log4j.logger.vbroker.log.default.filter.secure",
				(short) 0,
				"getLogLevel",
				"");

			logRegistry.registerLoggingHandler("secureLogger", log);
		}

		// Returns the registry's observer for the handler, whether it was just created or already
		// existed.
		return logRegistry.getLogObserverInstance("secureLogger");
	}

	public static LoggerObserverImpl getLoggerObserver(ORB orb, PropertyManager pm)
		throws InvalidName {
		LoggerObserverImpl logger_observer = null;

		// Throws InvalidName if the ORB has no "VBLogRegistry" reference.
		LogRegistry logRegistry =
			(LogRegistry) orb.resolve_initial_references("VBLogRegistry");
		return logger_observer =
			LOG.getLoggerObserver(logRegistry, pm);

	}

	public static LoggerObserverImpl getLoggerObserver(org.omg.CORBA.ORB orb)
		throws InvalidName {
		// Both the property manager and the registry come from this ORB's initial references.
		PropertyManager pm =
			(PropertyManager) orb.resolve_initial_references("VBPropertyManager");
		LogRegistry logRegistry =
			(LogRegistry) orb.resolve_initial_references("VBLogRegistry");
		return LOG.getLoggerObserver(logRegistry, pm);
	}

	public static LoggerObserverImpl getLoggerObserver(ORBInitInfo ini)
		throws org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName {
		// Same lookups, made through the interceptor initialisation info.
		PropertyManager pm =
			(PropertyManager) ini.resolve_initial_references("VBPropertyManager");
		LogRegistry logRegistry =
			(LogRegistry) ini.resolve_initial_references("VBLogRegistry");
		return LOG.getLoggerObserver(logRegistry, pm);
	}

	public static LoggerObserverImpl getLoggerObserver(
		ORBInitInfo ini,
		PropertyManager pm)
		throws org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName {

		// Uses the caller's property manager and looks up only the registry.
		LogRegistry logRegistry =
			(LogRegistry) ini.resolve_initial_references("VBLogRegistry");
		return LOG.getLoggerObserver(logRegistry, pm);
	}

	public static LOG initialize(ORB orb, PropertyManager pm) {
		// Takes the registry straight from the ORB instead of by initial reference.
		LogRegistry logRegistry = orb.getRegistry();
		boolean exists = logRegistry.isLoggingHandlerExist("secureLogger");
		// log stays null if the handler has already been registered
		BasicLoggingHandler log = null;

		if (exists == false) {
			log =
				new BasicLoggingHandler(
					logRegistry.getOrbAppName()
						+ ""
						+ logRegistry.getOrbId()
						+ ".vbroker.log.default.filter.secure",
					true,
					true,
					logRegistry);
			pm.registerObserver(
				log,
				"vbroker.log.default.filter.secure.enable",
				(short) 0);
			pm.registerObserver(
				log,
				"vbroker.security.logLevel",
				(short) 0);
			pm.registerObserver(
				log,
				"vbroker.log.default.filter.secure.logLevel",
				(short) 0);
			pm.registerObserver(
				log,
				"log4j.logger.vbroker.log.default.filter.secure",
				(short) 0,
				"getLogLevel",
				"");

			logRegistry.registerLoggingHandler("secureLogger", log);
		}
		// A new observer is created and registered on every call, even when the handler already
		// existed.
		LOG logger_observer = new LOG();
		logRegistry.registerLoggerObserver("secureLogger", logger_observer);
		
		return logger_observer;
	}

	public void updateLogger(VBLogger l) {
		// Replaces the static logger, so the change applies to all LOG instances.
		_logger = l;
	}

}
