package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.orb.ORB;

/**
 * Container whose persist_properties does nothing, so persisting it never raises StorageException.
 */
public class DynamicContainerImpl extends ContainerImpl {

    public DynamicContainerImpl() {
        super();
    }

    public DynamicContainerImpl(ORB orb) {
        super(orb);
    }

    //properties of a dynamic container are never persisted
    public void persist_properties(boolean createContainer)
        throws StorageException {
        // do nothing
    }
}
