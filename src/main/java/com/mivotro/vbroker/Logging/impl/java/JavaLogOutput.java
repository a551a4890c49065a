/*
 * Bundles named JUL handlers so they can be attached to, and later detached from, a single
 * JavaLogger. attachTo adds every handler to the logger's JUL Logger and remembers that logger.
 * Further attach calls are ignored until dettachFrom is called with that same logger, which
 * removes the handlers again.
 */
package com.mivotro.vbroker.Logging.impl.java;

import com.mivotro.vbroker.Logging.spi.LogOutput;
import com.mivotro.vbroker.Logging.spi.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Handler;

class JavaLogOutput implements LogOutput {

    private String[]               _names;
    private HashMap                _handlers;
    private Logger _attachedTo;

    JavaLogOutput(String[] cnames, HashMap handlers) {
        _names = cnames;
        _handlers = handlers;
    }

    public void attachTo(Logger logger) {
        // only java.util.logging based loggers are supported
        if (logger instanceof JavaLogger && _attachedTo == null) {
            _attachedTo = logger;
            java.util.logging.Logger log4jLogger = ((JavaLogger)logger).getLogger();
            synchronized (_handlers) {
                Iterator it = _handlers.values().iterator();
                while (it.hasNext()) {
                    log4jLogger.addHandler((Handler)it.next());
                }
            }
        }
    }

    public void dettachFrom(Logger l) {

        // only java.util.logging based loggers are supported
        if (l instanceof JavaLogger && _attachedTo != null && _attachedTo == l) {
            _attachedTo = null;
            java.util.logging.Logger log4jLogger = ((JavaLogger)l).getLogger();
            synchronized (_handlers) {
                Iterator it = _handlers.values().iterator();
                while (it.hasNext()) {
                    log4jLogger.removeHandler((Handler)it.next());
                }
            }
        }
    }

    public boolean hasNamedComponent(String name) {
        synchronized (_handlers) {
            return _handlers.containsKey(name);
        }
    }

    /**
     * Returns the stored array itself, so callers share it with this output.
     */
    public String[] toStringArray() {
        return _names;
    }

}
