package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.PortableInterceptor.PolicyFactory;

/**
 * Lets a PolicyFactory that an ORB initializer registered create the policies of its type through
 * ORB.create_policy.
 */
class PolicyFactoryWrapper implements PolicyCreationInterceptor {
    private final int _type;
    private final PolicyFactory _factory;

    PolicyFactoryWrapper(int type, PolicyFactory factory) {
        _type = type;
        _factory = factory;
    }

    /**
     * Only the one type given at registration is claimed, so ORB.create_policy routes just that
     * type here.
     */
    public int[] supported_policy_types() {
        return new int[] { _type };
    }

    public Policy create_policy(int type, Any value) throws PolicyError {
        // The type is passed on as asked, not checked against _type.
        return _factory.create_policy(type, value);
    }
}
