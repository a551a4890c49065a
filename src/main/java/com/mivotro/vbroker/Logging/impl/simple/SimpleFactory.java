/*
 * Creates the simple logger and its output binding: each logger is built directly from its
 * arguments, and an output is made from the first destination name given, defaulting to stdout.
 */
package com.mivotro.vbroker.Logging.impl.simple;

import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.spi.Factory;
import com.mivotro.vbroker.Logging.spi.LogOutput;
import com.mivotro.vbroker.Logging.spi.Logger;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

public class SimpleFactory implements Factory {
  public Logger createLogger(String name, boolean enabled,
          VBLogLevel level, String catalogName, String static_info) {
    return new SimpleLogger(name, enabled, level, catalogName, static_info);
  }

  /**
   * Only op[0] is used; further names are ignored, and a null or empty array means stdout.
   */
  public LogOutput getLogOutput(String[] op, LogRegistry registry) {
    String o = "stdout";
    if ((op != null) && (op.length > 0))
      o = op[0];
    return new SimpleLogOutput(registry, o);
  }

  /**
   * Non-server callers get null; servers read the comma-separated destination list from the
   * property named prop_name and keep its first trimmed entry.
   */
  public LogOutput getLogOutput4RootLogger(String prop_name, LogRegistry registry, boolean isServer) {
    if (isServer) {
      String op = registry.getPropertyManager().getString(prop_name, null);
      String[] ops = StringFunctions.splitTrimed(op, ",");
      String o = "stdout";
      if((ops != null) && (ops.length > 0))
        o = ops[0];
      return new SimpleLogOutput(registry, o);
    }

    return null;
  }
}
