package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * The reply to a request: its status (a GIOP ReplyStatusType value) and service contexts.
 */
public interface ReplyMessage extends Message {
    /**
     * For example, NO_EXCEPTION is 0 and LOCATION_FORWARD is 3.
     */
    int getReplyStatus();

    ServiceContext[] getServiceContexts();
}
