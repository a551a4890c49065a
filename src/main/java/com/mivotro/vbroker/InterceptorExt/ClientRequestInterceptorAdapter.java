package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;

/**
 * One client interceptor, portable or proprietary, as the client request chain calls it.
 */
public interface ClientRequestInterceptorAdapter {
    /**
     * The hooks are listed in the order a request passes through them, from preparing it to its
     * outcome.
     */
    public void prepare_request(VBIClientRequestInfo info);

    public void send_request(VBIClientRequestInfo info);

    public void request_sent(VBIClientRequestInfo info);

    public void receive_reply(VBIClientRequestInfo info);

    public void receive_exception_or_other(VBIClientRequestInfo info);

    public void exception_in_chain(VBIClientRequestInfo info);

    public void destroy();
}
