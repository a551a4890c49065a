/*
 * Holds a RequestProcessingPolicyValue fixed at construction and hands it back from value(), as
 * the RequestProcessingPolicy interface asks.
 */
package com.mivotro.vbroker.poa;

import org.omg.PortableServer.RequestProcessingPolicy;
import org.omg.PortableServer.RequestProcessingPolicyValue;

/**
 * The POA's RequestProcessingPolicy, policy type 22.
 */
public class RequestProcessingPolicyImpl extends PolicyImpl implements RequestProcessingPolicy {

    private final RequestProcessingPolicyValue _value;

    public RequestProcessingPolicyImpl(RequestProcessingPolicyValue value) {
        // The policy's own repository id comes before the base Policy id, and both go to
        // PolicyImpl with the type code.
        super(new String[] { "IDL:omg.org/PortableServer/RequestProcessingPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" }, 22);
        _value = value;
    }

    public RequestProcessingPolicyValue value() {
        return _value;
    }
}
