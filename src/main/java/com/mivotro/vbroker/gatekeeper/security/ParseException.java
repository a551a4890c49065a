package com.mivotro.vbroker.gatekeeper.security;

/**
*   An access rule that OperationACLParser can't read.
*/
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Carries only a message, which for rule errors includes the offending line; no cause is kept.
     */
    public ParseException(String message) {
        super(message);
    }
}
