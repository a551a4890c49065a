package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;

/**
 * A connector that sends GIOP requests of a version over a protocol connection; the pseudo
 * operations may be given their own timeouts.
 */
public interface GIOPProtocolConnector extends com.mivotro.vbroker.ProtocolEngine.ProtocolConnector
{
    Version version();

    void version(Version v);

    ProfileBodyValue profile();

    ProtocolConnection getConnection();

    ManagedClientEngineBid getBid();

    /**
     * Each pseudo operation takes separate send and receive timeouts and returns the reply message
     * itself, for the caller to decode.
     */
    ReplyMessage is_a(org.omg.CORBA.Object target, String id, long sendTimeout, long receiveTimeout);

    ReplyMessage non_existent(org.omg.CORBA.Object target, long sendTimeout, long receiveTimeout);

    ReplyMessage get_interface(org.omg.CORBA.Object target, long sendTimeout, long receiveTimeout);

    ReplyMessage get_domain_managers(org.omg.CORBA.Object target, long sendTimeout, long receiveTimeout);

    /**
     * id names the reference being resolved, as in is_a it names the repository id checked.
     */
    ReplyMessage resolve_reference(org.omg.CORBA.Object target, String id, long sendTimeout, long receiveTimeout);
}
