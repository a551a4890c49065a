package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes the server engine of a name.
 */
public interface ServerEngineFactory extends ProtocolEngineFactory {
    /**
     * Makes an engine for one name; getName() on it is what lookups match.
     */
    ServerEngine create(String name);
}
