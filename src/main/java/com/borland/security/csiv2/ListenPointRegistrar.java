package com.borland.security.csiv2;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;

import java.util.HashMap;

import org.omg.CORBA.LocalObject;

/**
 * Registered as "VBListenPointRegistrar": the SSL listeners register here the profile each
 * server engine advertises, and the IOR interceptor takes its security components from it.
 */
public class ListenPointRegistrar extends LocalObject
{
    /**
     * A second registration under one engine name replaces the first profile.
     */
    private final HashMap<String, ProfileBodyValue> _profiles = new HashMap<>();

    public synchronized void registerProfile(String engineName, ProfileBodyValue profile)
    {
        _profiles.put(engineName, profile);
    }

    public synchronized ProfileBodyValue getProfile(String engineName)
    {
        // Null when no listener registered a profile under that engine name.
        return _profiles.get(engineName);
    }
}
