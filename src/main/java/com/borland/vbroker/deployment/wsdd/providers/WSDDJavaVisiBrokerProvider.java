/*
 * Plugs a provider into Axis WSDD deployment: getName gives its type name, and each
 * newProviderInstance call returns a new VisiBrokerProvider handler, ignoring the service and
 * configuration.
 */
package com.borland.vbroker.deployment.wsdd.providers;

import com.borland.vbroker.providers.java.VisiBrokerProvider;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.deployment.wsdd.WSDDProvider;
import org.apache.axis.deployment.wsdd.WSDDService;

public class WSDDJavaVisiBrokerProvider extends WSDDProvider {
    public String getName()
    {
        return "VISIBROKERPROVIDER";
    }

    public Handler newProviderInstance(WSDDService service,
            EngineConfiguration registry)
            throws Exception
    {
        return new VisiBrokerProvider();
    }
}
