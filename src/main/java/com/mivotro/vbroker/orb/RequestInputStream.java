package com.mivotro.vbroker.orb;

/**
 * The stream a request is read from (GIOP's BaseInputStream).
 */
public interface RequestInputStream {
}
