package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.orb.ORB;

/**
 * Container of the BOA's settings, the properties under "vbroker.boa.".
 */
public class BOAImpl extends PMContainerImpl {

    public BOAImpl(ORB orb) {
        // Passes the prefix that selects this container's BOA properties.
        super(orb, "vbroker.boa.");
    }
}
