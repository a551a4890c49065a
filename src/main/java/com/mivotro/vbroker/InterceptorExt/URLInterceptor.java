package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.IOP.IORValue;

/**
 * Turns a URL of the protocols it supports (corbaloc, iiop, ...) into an IOR.
 */
public interface URLInterceptor {
    /**
     * Names of the URL protocols that resolve accepts.
     */
    public String[] supportedProtocols();

    public IORValue resolve(String url);
}
