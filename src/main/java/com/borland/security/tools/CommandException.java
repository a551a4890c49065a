package com.borland.security.tools;

/**
 * A user database command that cannot be carried out, such as adding a user that is already
 * there; the message tells why.
 */
public class CommandException extends Exception {
    /**
     * A checked exception, so every command must handle or declare a refused operation.
     */
    public CommandException(String message) {
        super(message);
    }
}
