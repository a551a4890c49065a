/*
 * Declares a POA manager's control surface: reading its id and state, activating it, holding or
 * discarding incoming requests, and deactivating it. All four state-changing calls declare
 * AdapterInactive.
 */
package org.omg.PortableServer;

import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAManagerPackage.State;

public interface POAManagerOperations {
    String get_id();

    State get_state();

    /**
     * The boolean arguments follow the order of the POA specification.
     */
    void deactivate(boolean etherealize_objects, boolean wait_for_completion) throws AdapterInactive;

    void discard_requests(boolean wait_for_completion) throws AdapterInactive;

    void hold_requests(boolean wait_for_completion) throws AdapterInactive;

    void activate() throws AdapterInactive;
}
