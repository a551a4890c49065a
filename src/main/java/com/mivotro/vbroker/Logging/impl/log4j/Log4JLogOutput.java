/*
 * Holds a named set of log4j appenders and adds them to, or removes them from, the log4j logger
 * behind a single Log4JLogger. The factory builds each instance with names taken from the key set
 * of the same map, which keeps the names and the map in step.
 */
package com.mivotro.vbroker.Logging.impl.log4j;

import com.mivotro.vbroker.Logging.spi.LogOutput;
import com.mivotro.vbroker.Logging.spi.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Appender;

class Log4JLogOutput implements LogOutput {
    private HashMap _appenders;
    private String[] _names;
    /**
     * This is the one logger currently holding these appenders, or null when detached. It decides
     * whether attachTo and dettachFrom act.
     */
    private Logger _attachedTo;

    /**
     *
     * @param names Must be in the same order in the appenders hash map
     */
    Log4JLogOutput(String[] names, HashMap appenders) {
        _names = names;
        _appenders = appenders;
    }

    public void attachTo(Logger logger) {
        // Non-Log4JLogger arguments are ignored. While already attached, a second attachTo does
        // nothing until dettachFrom is called.
        if (logger instanceof Log4JLogger && _attachedTo == null) {
            _attachedTo = logger;
            org.apache.log4j.Logger log4jLogger = ((Log4JLogger)logger).getLogger();
            synchronized (_appenders) {
                for (Iterator itr = _appenders.values().iterator(); itr.hasNext();)
                    log4jLogger.addAppender((Appender)itr.next());
            }
        }
    }

    public void dettachFrom(Logger logger) {
        // Only the logger this output is attached to can detach it. Detaching clears the link, so
        // a later attachTo works again.
        if (logger instanceof Log4JLogger && _attachedTo != null && _attachedTo == logger) {
            _attachedTo = null;
            org.apache.log4j.Logger log4jLogger = ((Log4JLogger)logger).getLogger();
            synchronized (_appenders) {
                for (Iterator itr = _appenders.values().iterator(); itr.hasNext();)
                    log4jLogger.removeAppender((Appender)itr.next());
            }
        }
    }

    public boolean hasNamedComponent(String componentName) {
        synchronized (_appenders) {
            // Names whose appender failed to build and was stored as null still count as present
            // here.
            return _appenders.containsKey(componentName);
        }
    }

    /**
     * @return the names
     */
    public String[] toStringArray() {
        // Returns the array given to the constructor, not a copy.
        return _names;
    }
}
