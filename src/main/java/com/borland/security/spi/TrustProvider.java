package com.borland.security.spi;

import java.util.Map;

import javax.security.auth.Subject;

/**
 * Decides whether a peer may assert identities to this server.
 */
public interface TrustProvider {

    void initialize(Map properties) throws InitializationException;

    /**
     * True if the peer with these privileges may assert identities to the server described by me.
     */
    boolean isAssertionTrusted(Subject me, Privileges peer);
}
