package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.poa.ActivationRecord;

import org.omg.PortableServer.POA;

/**
 * Told of each object and POA that an adapter activates or deactivates (AdapterManager).
 */
public interface Registrar {
    /**
     * POAImpl calls these for persistent POAs: per object under BY_INSTANCE, per POA under BY_POA.
     */
    void registerActivation(ActivationRecord ar, boolean unbind);

    void unregisterActivation(ActivationRecord ar, boolean unbind);

    void registerPOA(POA poa, boolean rebind);

    void unregisterPOA(POA poa, boolean unbind);
}
