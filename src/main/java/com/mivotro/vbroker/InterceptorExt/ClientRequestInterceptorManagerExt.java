package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;

/**
 * The ORB's side of a binding's client request manager.
 */
public interface ClientRequestInterceptorManagerExt extends ClientRequestInterceptorManager {
    /**
     * Portable interceptors are added here. The proprietary ones go through the inherited manager.
     */
    public void addPI(org.omg.PortableInterceptor.ClientRequestInterceptor interceptor);

    /**
     * Returns the connector itself when no interceptor applies, else a connector that runs the
     * interceptors around each request.
     */
    public ProtocolConnector wrapProtocolConnector(org.omg.CORBA.Object obj, ProtocolConnector connector);
}
