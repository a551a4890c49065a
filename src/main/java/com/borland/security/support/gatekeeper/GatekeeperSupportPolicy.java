package com.borland.security.support.gatekeeper;

/**
 * Local policy (type 1447646099) that marks a gatekeeper POA forwarding requests.
 */
public interface GatekeeperSupportPolicy extends org.omg.CORBA.Policy {

    /**
     * True when the POA should get the gatekeeper's server request interceptor.
     */
    boolean install_server_request_interceptor();
}
