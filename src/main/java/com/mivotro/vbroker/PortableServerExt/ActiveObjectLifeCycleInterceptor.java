package com.mivotro.vbroker.PortableServerExt;

import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Called when a POA activates or deactivates an object.
 */
public interface ActiveObjectLifeCycleInterceptor {
    public void create(byte[] oid, Servant servant, POA poa);

    /**
     * Gets the object id and servant of the object being deactivated.
     */
    public void destroy(byte[] oid, Servant servant, POA poa);
}
