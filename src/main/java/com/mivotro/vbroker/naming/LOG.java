/*
 * Holds the naming service's logger in a static field that other classes read as LOG._logger, and
 * formats CORBA name components for log messages. initialize creates a logging handler, ties it to
 * the naming log properties and registers both the handler and a LOG instance under namingLogger.
 * updateLogger, the LoggerObserver callback, sets the shared field.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.Logging.BasicLoggingHandler;
import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogger;

import org.omg.CosNaming.NameComponent;

class LOG implements LoggerObserver
{
 /**
  * Null until updateLogger runs, which is why callers check it before logging.
  */
 protected static VBLogger _logger;


 /**
  * Initializes logging for naming
  */
 public static LOG initialize(ORB orb, PropertyManager properties)
 {
  LogRegistry reg = orb.getRegistry();

  // The filter name joins the ORB application name, the ORB id and the naming filter suffix.
  BasicLoggingHandler handler= new BasicLoggingHandler(reg.getOrbAppName()+ ".orb_"+ reg.getOrbId() + ".vbroker.log.default.filter.naming",
                                                       true, true, reg);
  properties.registerObserver(handler, "vbroker.naming.logLevel", PropertyManager.READWRITE_ALL);

  properties.registerObserver(handler, "vbroker.log.default.filter.naming.enable", PropertyManager.READWRITE_ALL);
  properties.registerObserver(handler, "vbroker.log.default.filter.naming.logLevel", PropertyManager.READWRITE_ALL);
  // This key also passes getLogLevel and setLog4JStyleLogLevel as the methods to use for it.
  properties.registerObserver(handler, "log4j.logger.vbroker.log.default.filter.naming", PropertyManager.READWRITE_ALL, "getLogLevel", "setLog4JStyleLogLevel");

  reg.registerLoggingHandler("namingLogger", handler);
  LOG namingLogger = new LOG();
  reg.registerLoggerObserver("namingLogger", namingLogger);
  return namingLogger;
 }

 /**
  * Writes, for example, [(a.b),(c.d)] for two components, [] for an empty array and [<null>] for
  * null.
  */
 public static final void printNameComponent(StringBuffer buffer, NameComponent[] sequence)
 {
  buffer.append("[");
  if (sequence != null) {
    for (int i = 0; sequence != null && i < sequence.length; i++) {
        LOG.printNameComponent(buffer, sequence[i]);
        if (i < sequence.length - 1)
            buffer.append(',');
    }
  } else
    buffer.append("<null>");
  buffer.append("]");
 }

 public static final void printNameComponent(StringBuffer buffer, NameComponent comp)
 {
  // Prints id and kind joined by a dot, or (null) for a missing component.
  if (comp != null)
    buffer.append("(" + comp.id + "." + comp.kind + ")");
  else
    buffer.append("(null)");
 }

 /**
  * Sets _logger to the given VBLogger
  */
 public void updateLogger(VBLogger vlogger)
 {
  LOG._logger = vlogger;
 }

}
