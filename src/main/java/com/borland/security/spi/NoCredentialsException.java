package com.borland.security.spi;

/**
 * No credentials are there for the asked target or identity.
 */
public class NoCredentialsException extends Exception {

    /**
     * Raised by createInitContext, exportIdentity and importIdentity in this package.
     */
    public NoCredentialsException(String message) {
        super(message);
    }
}
