package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

/**
*   Decides whether a client may reach an object through the gatekeeper.
*/
public interface ObjectAccessController extends AccessController {
    /**
     * Returns true to let the client reach the object; contexts and signature come with the
     * request.
     */
    boolean isObjectAccessible(TcpConnectionInfo ci, org.omg.CORBA.Object object,
                               ServiceContext[] contexts, byte[] signature);
}
