package com.mivotro.security.passwordbe;

/**
 * A password store that could not be set up from its properties.
 */
public class InitializationException extends Exception {

    /**
     * Carries only a message; no cause is attached.
     */
    public InitializationException(String message) {
        super(message);
    }
}
