/*
 * Builds a client connector for an IIOP profile and adjusts it when the underlying connection is
 * bidirectional. In that case the target is addressed by profile and the connector switches to the
 * profile's own GIOP version, and it asks for no short object key.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.orb.ORB;

public class ProtocolConnector extends com.mivotro.vbroker.GIOP.ProtocolConnector
{
    /*
     * Constructors
     */

    public ProtocolConnector(
        ORB orb,
        ClientConnectionManager mgr,
        ManagedClientEngineBid bid,
        IORValue ior,
        ProfileBodyValue profile,
        int giop_version,
        long timeout)
    {
        super(orb, mgr, bid, ior, profile, giop_version, timeout);

        if (_connection.BiDirEnabled()) {
            // bidirectional connection: address the target by profile
            _addressingDisposition = 1;// profile

            // use the GIOP version of the target profile
            version(_profile.version);
        }
    }

    /**
     * Short keys are requested only on connections that are not bidirectional.
     */
    protected boolean requestShortKey() {
        return !_connection.BiDirEnabled();
    }

    protected ServiceContext[]
        doServiceContext(ServiceContext contexts[], boolean outgoing)
    {
        // Service contexts pass through to the GIOP connector unchanged, in both directions.
        return super.doServiceContext(contexts, outgoing);
    }
}
