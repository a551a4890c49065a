package com.mivotro.vbroker.orb;

/**
 * Sends at once the events that the batching delegates (EventBatchDelegateImpl) still hold.
 */
public final class BufferedEvents {
    private BufferedEvents() {
    }

    public static void flush() {
        // Goes through BufferTimer.instance(), so every delegate that this timer serves is
        // flushed.
        EventBatchDelegateImpl.BufferTimer.instance().flush();
    }
}
