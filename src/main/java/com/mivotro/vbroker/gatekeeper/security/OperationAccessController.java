package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

/**
*   Decides whether a client may call an operation of an object through the gatekeeper.
*/
public interface OperationAccessController extends AccessController {
    /**
     * Both connections are passed, so a rule can restrict the client and the server address as
     * well as the operation.
     */
    boolean isOperationAccessible(TcpConnectionInfo clientInfo, TcpConnectionInfo serverInfo,
                                  org.omg.CORBA.Object object, String operation,
                                  ServiceContext[] context);
}
