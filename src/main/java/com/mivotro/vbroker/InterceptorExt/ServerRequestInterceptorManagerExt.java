/*
 * Adds portable interceptor registration, one adapter standing for the whole chain, an invalid
 * flag pair and teardown to the server request manager.
 */
package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;

/**
 * The ORB's side of a server request manager.
 */
public interface ServerRequestInterceptorManagerExt extends ServerRequestInterceptorManager {
    public void addPI(org.omg.PortableInterceptor.ServerRequestInterceptor interceptor);

    public ServerRequestInterceptorAdapter getAdapterChain();

    public boolean get_invalid_flag();

    public void set_invalid_flag(boolean flag);

    public void destroy();
}
