package com.borland.security.shared;

import java.security.Principal;

import javax.security.auth.Subject;

/**
 * An authorization domain: its rules decide which roles a caller holds, and it sets up and
 * tears down the privileges of the calls it lets through.
 */
public interface AuthorizationDomain {

    void post_init(SecurityServiceProvider securityService);

    /**
     * True lets the call through; what is set up here is torn down by revokePrivileges with the
     * same context.
     */
    boolean establishPrivileges(Current securityCurrent, AccessControlContext context);

    void revokePrivileges(Current securityCurrent, AccessControlContext context);

    boolean isCallerInRole(Principal principal, String role);

    boolean isCallerInRole(Subject caller, String role);
}
