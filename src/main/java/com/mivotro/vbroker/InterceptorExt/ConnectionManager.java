/*
 * Stores connection interceptors in the GenericManager's list; add narrows the accepted type and
 * passes each one straight to the superclass.
 */
package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.GenericManager;

/**
 * The ORB's connection interceptor manager.
 */
public class ConnectionManager extends GenericManager implements ConnectionInterceptorManager {

    public void add(ConnectionInterceptor interceptor) {
        super.add(interceptor);
    }

}
