package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Maps a plain object key, such as "NameService", to the stringified IOR of the object it names.
 */
public interface ObjectKeyAliasInterceptorManager extends InterceptorManager {
    /**
     * key holds the alias as bytes. ior is the stringified IOR the alias maps to.
     */
    public void addAlias(byte[] key, String ior);
}
