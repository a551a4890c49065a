package com.borland.security;

import java.security.Principal;

import javax.net.ssl.SSLSession;
import javax.security.auth.Subject;

/**
 * The security state of the current thread's call (initial reference "VBSecurityCurrent"): the
 * caller and the peer of the request being served, and the identity this thread asserts.
 */
public interface Current {

    Principal getCallerPrincipal();

    Subject getCallerSubject();

    Principal getPeerPrincipal();

    Subject getPeerSubject();

    SSLSession getPeerSession();

    /**
     * asserting and the doAssert overloads set the identity this thread asserts; clearAssertion
     * drops it.
     */
    void asserting(Principal principal);

    void doAssert(Subject subject);

    void doAssert(Principal principal);

    void clearAssertion();
}
