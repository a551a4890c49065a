package com.borland.security.spi;

import java.security.PermissionCollection;
import java.util.Map;

/**
 * Gives the role permissions a caller's privileges grant on a resource, and the identity alias a
 * run-as role runs as.
 */
public interface AuthorizationServiceProvider {

    void initialize(String name, Map properties) throws InitializationException;

    String getName();

    /**
     * The role permissions the caller's privileges grant on the resource.
     */
    PermissionCollection getPermissions(Resource resource, Privileges callerPrivileges);

    /**
     * Returns the identity alias that the run-as role runs as.
     */
    String getRunAsAlias(String runAsRole);
}
