/*
 * Keeps a short fixed at construction as a Policy of type 1447645968 and returns it from
 * tunnel_mode().
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The TunnelPolicy (policy type 1447645968) with its value.
 */
public class TunnelPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.TunnelPolicy {

    private final short _value;

    public TunnelPolicyImpl(short value) {
        // The one repository id comes from the helper.
        super(new String[] { com.mivotro.vbroker.QoSExt.TunnelPolicyHelper.id() }, 1447645968);
        _value = value;
    }

    public short tunnel_mode() {
        return _value;
    }
}
