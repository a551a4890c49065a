package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.InvalidPath;
import com.mivotro.vbroker.extension.CreationImplDef;

/**
 * Makes the Forwarders of an OAD and holds what they share.
 */
interface ForwarderFactory {

    /**
     * Throws InvalidPath when no Forwarder can be made for cidef.
     */
    Forwarder createForwarder(CreationImplDef cidef) throws InvalidPath;

    /**
     * One value shared by every Forwarder this factory makes.
     */
    int timeout();

    int nextUID();

    void destroy_on_removal(boolean destroy);

    boolean destroy_on_removal();
}
