package com.borland.security.support.gatekeeper;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The GatekeeperSupportPolicy that the VBGatekeeperCSI policy factory makes from a boolean.
 */
public class GatekeeperSupportPolicyImpl extends PolicyImpl implements GatekeeperSupportPolicy {

    private final boolean _install;

    public GatekeeperSupportPolicyImpl(boolean install) {
        // Registered under the helper's repository id and policy type 1447646099, the same number
        // as ClientHelper.PEER_INFO.
        super(new String[] { GatekeeperSupportPolicyHelper.id() }, 1447646099);
        _install = install;
    }

    public boolean install_server_request_interceptor() {
        return _install;
    }
}
