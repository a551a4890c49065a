package com.mivotro.vbroker.util;

/**
 * Factory interface for creating VBLogger
 */

public interface LogFactory {

    /**
     * Create a VBLogger instance.
     *
     * @param name is simple VBLogger name (not hierarchical)
     * @return instance of VBLogger.
     */

    VBLogger getLogger(String name);

}
