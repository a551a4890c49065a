/*
 * Holds a context type string and an int counter that hands out increasing context indexes, one
 * per getIndex call.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

public class IndexRec {
    private int _value;
    private String _type;

    IndexRec(String tp, int val) {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "IndexRec.IndexRec(): constructor");
        }
        _type = tp;
        _value = val;
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "IndexRec.IndexRec(): leaving method");
        }
    }

    // returns the next free context index
    public synchronized int getIndex() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO))) {
            LOG._logger.info(null, "IndexRec.getIndex(): get the next available context index");
        }
        // Pre-increments under the object's lock, so concurrent callers each get a distinct value,
        // and a counter built with 2 yields 3, then 4; past Integer.MAX_VALUE it wraps to negative
        // numbers.
        return ++_value;
    }

    public String getType() {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            LOG._logger.debug("IndexRec.getType(): get the context type " + _type);
        }
        return _type;
    }

    public void setType(String tp) {
        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
            LOG._logger.debug("IndexRec.getIndex(): set the context type to " + tp);
        }
        _type = tp;
    }
}
