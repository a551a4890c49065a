package com.mivotro.vbroker.gatekeeper.security;

/**
*   This class is an abstract class for access control list entries.
*/

public abstract class ACLEntry {
    boolean isNegative;
    /**
     * An entry grants unless it is negative.
     */
    boolean value() { return !isNegative; }
    public static final String ALLOW = "grant";
    public static final String DENY = "deny";
    public String toString() {
        return isNegative ? DENY : ALLOW;
    }
}
