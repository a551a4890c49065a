package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.util.ServiceContextList;

/**
 * The service contexts of a colocated call, carried from the client interceptors to the server
 * interceptors and back on the calling thread.
 */
public class PIContext {
    /**
     * Filled on the client side; the reply list flows back to it.
     */
    public ServiceContextList requestServiceContext;
    public ServiceContextList replyServiceContext;
}
