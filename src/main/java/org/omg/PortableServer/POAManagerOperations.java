package org.omg.PortableServer;

import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAManagerPackage.State;

/**
 * Operations of a POAManager, which controls the request state of its POAs.
 */
public interface POAManagerOperations {
    String get_id();

    State get_state();

    /**
     * The boolean arguments are passed through unnamed; see the POA specification for their order.
     */
    void deactivate(boolean paramBoolean1, boolean paramBoolean2) throws AdapterInactive;

    void discard_requests(boolean paramBoolean) throws AdapterInactive;

    void hold_requests(boolean paramBoolean) throws AdapterInactive;

    void activate() throws AdapterInactive;
}
