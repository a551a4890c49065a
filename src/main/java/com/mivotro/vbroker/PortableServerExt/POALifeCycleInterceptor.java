package com.mivotro.vbroker.PortableServerExt;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;

import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

/**
 * Called when a POA is created, with its policies, the IOR template of its objects and a control
 * whose "ServerRequest", "IORCreation" and "ActiveObjectLifeCycle" managers belong to that POA; and
 * when the POA is destroyed.
 */
public interface POALifeCycleInterceptor {
    /**
     * The policies and ior_template come in holders, so the interceptor may replace them; throwing
     * InvalidPolicy refuses the POA's policies.
     */
    public void create(POA poa, PolicyListHolder policies, IORValueHolder ior_template,
                       InterceptorManagerControl control) throws InvalidPolicy;

    public void destroy(POA poa);
}
