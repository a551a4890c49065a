package com.mivotro.vbroker.PortableServerExt;

import com.mivotro.vbroker.IOP.IORValueHolder;

import org.omg.PortableServer.POA;

/**
 * Called when a POA makes an object reference; it may change the IOR.
 */
public interface IORCreationInterceptor {
    /**
     * The interceptor changes the IOR by putting a new value in the holder.
     */
    public void create(POA poa, IORValueHolder ior);
}
