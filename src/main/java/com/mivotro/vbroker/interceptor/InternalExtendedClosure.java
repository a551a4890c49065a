package com.mivotro.vbroker.interceptor;

/**
 * The closure the adapter chains keep for themselves; state records the last interception point
 * reached.
 */
public class InternalExtendedClosure extends ExtendedClosure {
    /**
     * Zero until a chain records an interception point.
     */
    public int state;
}
