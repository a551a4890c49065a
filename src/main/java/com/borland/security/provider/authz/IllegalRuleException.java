package com.borland.security.provider.authz;

/**
 * A rule of a role map that breaks the rules, such as two values for one attribute.
 */
public class IllegalRuleException extends Exception {
    /**
     * RoleMap.read puts the line number or the role name in the message.
     */
    public IllegalRuleException(String message) {
        super(message);
    }
}
