package com.mivotro.vbroker.ProtocolEngine;

/**
 * A factory that an engine manager keeps under a type and an id (5: server engines).
 */
public interface ProtocolEngineFactory {
}
