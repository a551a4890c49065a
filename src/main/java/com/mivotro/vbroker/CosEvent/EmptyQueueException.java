package com.mivotro.vbroker.CosEvent;

/**
 * Thrown by Queue.remove and Queue.peek when the queue holds nothing.
 */
public class EmptyQueueException extends Exception {
    /**
     * Fixed serialization version, since Exception is Serializable.
     */
    private static final long serialVersionUID = 1L;
}
