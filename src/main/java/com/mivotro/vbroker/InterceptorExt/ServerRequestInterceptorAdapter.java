/*
 * Declares the hooks a server request chain invokes on each interceptor, plus destroy for
 * teardown.
 */
package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;

import org.omg.PortableServer.ForwardRequest;

/**
 * One server interceptor, portable or proprietary, as the server request chain calls it.
 */
public interface ServerRequestInterceptorAdapter {
    /**
     * This hook and the others that declare ForwardRequest let an interceptor redirect the request
     * to another object.
     */
    public void preinvoke(VBIServerRequestInfo info) throws ForwardRequest;

    public void receive_request(VBIServerRequestInfo info) throws ForwardRequest;

    public void postinvoke_premarshal(VBIServerRequestInfo info) throws ForwardRequest;

    public void send_reply(VBIServerRequestInfo info) throws ForwardRequest;

    public void send_exception_or_other(VBIServerRequestInfo info) throws ForwardRequest;

    /**
     * The only request hook that cannot throw ForwardRequest, so it cannot redirect the request.
     */
    public void postinvoke_postmarshal(VBIServerRequestInfo info);

    public void exception_in_chain(VBIServerRequestInfo info) throws ForwardRequest;

    public void destroy();
}
