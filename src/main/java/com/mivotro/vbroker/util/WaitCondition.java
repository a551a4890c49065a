package com.mivotro.vbroker.util;

/**
 * The condition a TimedWaiter waits for.
 */
public interface WaitCondition {

    /** True once the wait may end. */
    boolean evaluate();
}
