/*
 * An IIOP protocol connector for HIOP that differs from its base class only by answering false to
 * requestShortKey.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProtocolConnector;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.orb.ORB;

public class HiopProtocolConnector extends ProtocolConnector {

    public HiopProtocolConnector(ORB _orb, ClientConnectionManager _ccm, ManagedClientEngineBid _bid, IORValue _ior, ProfileBodyValue _pbv, int _max_nak_count, long _conn_retry_delay) {
        super(_orb, _ccm, _bid, _ior, _pbv, _max_nak_count, _conn_retry_delay);
    }

    /**
     * Always false, whatever the profile or IOR passed to the constructor.
     */
    protected boolean requestShortKey()
    {
        return false;
    }
}
