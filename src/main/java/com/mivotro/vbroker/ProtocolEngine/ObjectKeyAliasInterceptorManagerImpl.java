package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import com.mivotro.vbroker.orb.ByteArray;

import java.util.Hashtable;

/**
 * The "ObjectKeyAliasing" interceptor manager: keeps, for a foreign object key (such as
 * "NameService"), the stringified reference that a request with that key is forwarded to.
 */
public class ObjectKeyAliasInterceptorManagerImpl implements ObjectKeyAliasInterceptorManager {
    private Hashtable _aliases = new Hashtable();

    public void addAlias(byte[] objectKey, String ior) {
        // Keys are wrapped in ByteArray because byte[] equality and hashCode go by identity; a new
        // alias for the same key replaces the old one.
        _aliases.put(new ByteArray(objectKey), ior);
    }

    public String getAlias(byte[] objectKey) {
        // null when the key has no alias.
        return (String) _aliases.get(new ByteArray(objectKey));
    }
}
