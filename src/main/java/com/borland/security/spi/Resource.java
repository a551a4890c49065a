package com.borland.security.spi;

/**
 * A resource that access is decided for, such as an operation of a CORBA object.
 */
public interface Resource {

    /**
     * The name that AuthorizationServiceProvider.getPermissions decides access on.
     */
    String getName();
}
