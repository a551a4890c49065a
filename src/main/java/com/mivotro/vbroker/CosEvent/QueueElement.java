package com.mivotro.vbroker.CosEvent;

/**
 * One link of Queue: prev points toward the head (newer), next toward the tail (older).
 */
final class QueueElement {
    /**
     * Holds whatever the queue was given.
     */
    Object object;
    QueueElement prev;
    QueueElement next;

    /**
     * Only sets this element's own fields; pointing the neighbours back at it is left to the
     * caller.
     */
    QueueElement(Object object, QueueElement prev, QueueElement next) {
        this.object = object;
        this.prev = prev;
        this.next = next;
    }
}
