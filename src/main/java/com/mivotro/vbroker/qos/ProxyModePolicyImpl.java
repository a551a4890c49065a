/*
 * Keeps a short given at construction as a Policy of type 1447645971; the accessor that returns it
 * is named proxy_mode rather than value.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The ProxyModePolicy (policy type 1447645971) with its value.
 */
public class ProxyModePolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.ProxyModePolicy {

    private final short _value;

    public ProxyModePolicyImpl(short value) {
        super(new String[] { com.mivotro.vbroker.QoSExt.ProxyModePolicyHelper.id() }, 1447645971);
        _value = value;
    }

    public short proxy_mode() {
        return _value;
    }
}
