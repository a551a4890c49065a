package com.mivotro.vbroker.PortableInterceptor;

/**
 * Hands out the request ids that portable interceptors see: one sequence for requests sent, one
 * for requests received.
 */
final class PIRequestIdGen {
    private static int _sid = 0;
    private static int _rid = 0;

    /**
     * Starts at 0; past Integer.MAX_VALUE the int wraps to negative.
     */
    static synchronized int get_sid() {
        return _sid++;
    }

    static synchronized int get_rid() {
        return _rid++;
    }
}
