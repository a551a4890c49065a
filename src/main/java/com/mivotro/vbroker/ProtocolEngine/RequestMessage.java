package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.interceptor.Closure;

/**
 * A request on its way to a servant, sent over a connection or handed on locally.
 */
public interface RequestMessage extends Message {
    String operation();

    int requestId();

    boolean responseExpected();

    boolean replyExpected();

    ServiceContext[] serviceContexts();

    /**
     * The closure carries the state of the interceptors along with the request.
     */
    Closure closure();

    void closure(Closure closure);
}
