package com.mivotro.vbroker.ProtocolEngine;

/**
 * Marks the activation records that a server engine keeps for its active objects.
 */
public interface ARMarker {
}
