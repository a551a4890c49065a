package com.mivotro.vbroker.InterceptorExt;

import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAManager;

/**
 * Called before a POA is created; it may change the policies the POA gets.
 */
public interface POACreationInterceptor {
    /**
     * Replace policies.value to change the policies the new POA gets.
     */
    public void pre_create(POA parent, String adapter_name, PolicyListHolder policies, POAManager manager);
}
