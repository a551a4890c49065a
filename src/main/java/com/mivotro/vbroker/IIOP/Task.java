package com.mivotro.vbroker.IIOP;

import java.io.OutputStream;

/**
 * One write that a connection hands to its writing thread when a send timeout applies: the
 * writer sets isDone and notifies lock when the bytes are written; the writer drops it when its
 * timeout (ms after createTime) has passed.
 */
class Task {
    /**
     * Only the length bytes from offset are written to output.
     */
    byte[] bytes;
    int offset;
    int length;
    OutputStream output;
    /**
     * Waiters block on this object's monitor until isDone is set.
     */
    Object lock;
    boolean isDone;
    long createTime;
    long timeout;
}
