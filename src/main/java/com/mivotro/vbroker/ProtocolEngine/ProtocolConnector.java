package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * Carries the requests of a client to one target and brings back the replies.
 */
public interface ProtocolConnector {
    void reconnect(long timeout);

    RequestMessage request(String operation, byte response_flags, ServiceContext[] serviceContextList);

    int getRequestId();

    ProfileValue profile();

    ReplyMessage invoke(RequestMessage request, long sendTimeout, long receiveTimeout);

    void send_message(RequestMessage request, long timeout);

    ReplyMessage receive_reply(RequestMessage request, long timeout);

    void cancel_request(RequestMessage request, long timeout);

    boolean poll_reply(RequestMessage request);

    ReplyMessage is_a(org.omg.CORBA.Object target, String id);

    ReplyMessage non_existent(org.omg.CORBA.Object target);

    ReplyMessage get_interface(org.omg.CORBA.Object target);

    ReplyMessage get_domain_managers(org.omg.CORBA.Object target);

    ReplyMessage resolve_reference(org.omg.CORBA.Object target, String id);

    boolean isLocal();

    void rebindMode(short rebindMode);
}
