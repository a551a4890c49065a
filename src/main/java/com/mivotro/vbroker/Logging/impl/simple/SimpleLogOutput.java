/*
 * Binds one SimpleLogger at a time to a destination name: attaching hands the registry and name to
 * the logger so it opens its writer, and detaching flushes and drops that writer.
 */
package com.mivotro.vbroker.Logging.impl.simple;

import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.spi.LogOutput;
import com.mivotro.vbroker.Logging.spi.Logger;

public class SimpleLogOutput implements LogOutput {

  private LogRegistry _registry;
  private String _output;
  private Logger _attachedTo;

  public SimpleLogOutput(LogRegistry registry, String output) {
    _registry = registry;
    _output = output;
  }

  public void attachTo(Logger logger) {
    if ((logger == null) || !(logger instanceof SimpleLogger))
      return;
    // A second attach while a logger is held is ignored, even for a different logger, until
    // dettachFrom releases the first.
    if (_attachedTo == null) {
      _attachedTo = logger;
      ((SimpleLogger)logger).initialize(_registry, _output);
    }
  }

  public void dettachFrom(Logger logger) {
    if ((logger == null) || !(logger instanceof SimpleLogger) )
      return;
    if (logger == _attachedTo) {
      ((SimpleLogger)logger).unsetLoggerOutput();
      _attachedTo = null;
    }
  }

  public String[] toStringArray() {
    String[] s = new String[1];
    s[0] = _output;
    return s;
  }

  public boolean hasNamedComponent(String comp) {
    // A null component matches any output; otherwise the compare is trimmed and case-insensitive,
    // so " STDOUT " matches "stdout".
    return (comp == null) || comp.trim().equalsIgnoreCase(_output);
  }
}
