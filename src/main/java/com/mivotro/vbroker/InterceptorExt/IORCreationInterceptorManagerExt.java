package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptorManager;

/**
 * The ORB's side of an IOR creation manager, with the portable IOR interceptors.
 */
public interface IORCreationInterceptorManagerExt extends IORCreationInterceptorManager {
    /**
     * getChain covers the proprietary IOR creation interceptors. getPIChain covers the portable
     * ones added through addPI.
     */
    public IORCreationInterceptor getChain();

    public void addPI(org.omg.PortableInterceptor.IORInterceptor interceptor);

    public org.omg.PortableInterceptor.IORInterceptor getPIChain();
}
