package com.borland.security.spi;

/**
 * A security provider or plug-in that could not be set up.
 */
public class InitializationException extends Exception {

    /**
     * The message says why the provider could not be set up.
     */
    public InitializationException(String message) {
        super(message);
    }
}
