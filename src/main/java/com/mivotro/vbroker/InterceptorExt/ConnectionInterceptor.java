package com.mivotro.vbroker.InterceptorExt;

/**
 * Told when the ORB's connections close.
 */
public interface ConnectionInterceptor {
    /**
     * Called on each close. No argument says which connection closed.
     */
    public void close();
}
