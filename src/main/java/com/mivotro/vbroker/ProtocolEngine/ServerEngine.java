package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ProfileValue;

import org.omg.PortableServer.POA;

/**
 * The server side of an ORB for one name: its connection managers, its profile and its POAs.
 */
public interface ServerEngine {
    String getName();

    String getHostName();

    /**
     * Host name given out for callers that reach this engine through a proxy.
     */
    String getProxyHostName();

    ProfileValue profile();

    /**
     * Setter twin of profile(); it replaces the profile the getter returns.
     */
    void profile(ProfileValue profile);

    POA getPOA(String poaName);

    void shutdown();

    int threadsAllocated();

    int connectionCount();

    int connectionTotal();

    void defaultPOA(POA poa);
}
