package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.interceptor.RequestInfo;

/**
 * A connector whose requests are messages: they may be sent with a handler that takes the reply
 * when it comes.
 */
public interface MessageProtocolConnector extends ProtocolConnector {
    /**
     * Takes the reply of a request sent with send_message(RequestMessage, ReplyHandler).
     */
    public interface ReplyHandler {
        void reply(ReplyMessage reply);
    }

    RequestMessage request(RequestInfo requestInfo, String operation, ServiceContext[] serviceContextList);

    /**
     * The low-level form: the flags and object key are given directly instead of coming from a
     * RequestInfo.
     */
    RequestMessage request(boolean responseExpected, String operation, byte response_flags, ServiceContext[] serviceContextList, byte[] objectKey);

    /**
     * callback takes the reply of this request.
     */
    void send_message(RequestMessage request, ReplyHandler callback);

    int getRequestId();
}
