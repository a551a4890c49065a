package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;

/**
 * The server's response handler, which also carries the request's interceptors and their
 * request info.
 */
public interface ResponseHandler extends org.omg.CORBA.portable.ResponseHandler {
    void setInterceptorAdapters(ServerRequestInterceptorAdapter adapter);

    /**
     * The request info set here is what getVBIServerInfo later returns from the same handler.
     */
    void setVBIServerInfo(VBIServerRequestInfo info);

    VBIServerRequestInfo getVBIServerInfo();
}
