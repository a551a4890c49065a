package com.borland.security.spi;

/**
 * An identity that may not be delegated to the next target.
 */
public class NoDelegatePermissionException extends Exception {

    /**
     * Raised by AttributesCodec.encode and AttributesCodec.decode.
     */
    public NoDelegatePermissionException(String message) {
        super(message);
    }
}
