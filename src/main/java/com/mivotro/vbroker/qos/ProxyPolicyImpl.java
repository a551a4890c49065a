/*
 * Keeps a short given at construction as a Policy of type 1447645969 and returns it from value().
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The ProxyPolicy (policy type 1447645969) with its value.
 */
public class ProxyPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.ProxyPolicy {

    private final short _value;

    public ProxyPolicyImpl(short value) {
        // The one repository id comes from the helper.
        super(new String[] { com.mivotro.vbroker.QoSExt.ProxyPolicyHelper.id() }, 1447645969);
        _value = value;
    }

    public short value() {
        return _value;
    }
}
