package com.borland.security.shared;

import com.borland.security.spi.Resource;

/**
 * What an access decision is about: the resource, the roles it requires and the role it runs as.
 */
public interface AccessControlContext {

    Resource getResource();

    String getResourceName();

    /**
     * The roles a caller must hold for the resource.
     */
    String[] getRequiredRoles();

    String getRunAsRole();
}
