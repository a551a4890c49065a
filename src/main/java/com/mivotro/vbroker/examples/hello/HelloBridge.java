package com.mivotro.vbroker.examples.hello;

import com.borland.vbroker.providers.java.SOAPIIOPBridgeBase;

import java.util.Vector;

import org.omg.CORBA.ORB;

/**
 * The SOAP/IIOP bridge of the Hello interface: the example's web service, deployed through the
 * web services provider (see ws/WEB-INF/server-config.wsdd beside it), hands each SOAP call to
 * the Hello object over IIOP.
 */
public class HelloBridge extends SOAPIIOPBridgeBase {
    Hello _hello;

    public Object bind(ORB orb, String poaName, String refName, String className,
                       com.mivotro.vbroker.CORBA.BindOptions options) {
        // Binding by name is not offered; the bridge only works on a reference passed to narrow.
        throw new UnsupportedOperationException("bind");
    }

    public Object narrow(org.omg.CORBA.Object obj) {
        _hello = HelloHelper.narrow(obj);
        return this;
    }

    public Object invoke(String operation, Vector parameters) {
        // Every operation goes to sayHello, the interface's only operation, with the first
        // parameter as the name.
        return sayHello((String) parameters.elementAt(0));
    }

    public String sayHello(String name) {
        return _hello.sayHello(name);
    }
}
