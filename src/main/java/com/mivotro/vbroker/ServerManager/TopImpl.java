package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.orb.ORB;

/**
 * Root container of a server's manager: the ORB, its process and its environment, with the
 * storage file named by ORBpropStorage, if any.
 */
public class TopImpl extends ContainerImpl {

    public TopImpl(ORB orb, String storage) {
        super(orb);
        try {
            // Children are added in this order; the first failure skips the rest and is only
            // logged.
            add_container(servantToNamedContainer("ORB", new ORBImpl(orb)));
            add_container(servantToNamedContainer("Process", new ProcessContainerImpl(orb)));
            add_container(servantToNamedContainer("Environment", new EnvContainerImpl(orb)));
            // The file storage is set last, so set_storage hands it on to all three children.
            if (storage != null)
                set_storage(StorageHelper.narrow(_vbRootPoa.servant_to_reference(
                        new FileStorageImpl(orb, storage))), true);
        } catch (Exception ex) {
            if (orb._logger != null && orb._logger.isLoggingAllowed(com.mivotro.vbroker.util.VBLogLevel.ERR))
                orb._logger.err(null, null, null, ex);
        }
    }
}
