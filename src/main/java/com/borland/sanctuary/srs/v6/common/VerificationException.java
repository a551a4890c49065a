package com.borland.sanctuary.srs.v6.common;

/**
 * Thrown when the signature of a slip cannot be verified.
 */
public class VerificationException extends Exception {
    /**
     * Only a message is carried, never a cause.
     */
    public VerificationException(String msg) {
        super(msg);
    }
}
