package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.orb.ORB;

/**
 * Container of one client engine's settings, the properties under "vbroker.ce.<name>.".
 */
public class CEContainerImpl extends PMContainerImpl {

    protected ClientEngine _ce;

    public CEContainerImpl(ORB orb, String ceName, ClientEngine ce) {
        // For a ceName of "iiop_tp" the prefix is "vbroker.ce.iiop_tp."; a null name gives
        // "vbroker.ce.null.".
        super(orb, "vbroker.ce." + ceName + ".");
        _ce = ce;
    }
}
