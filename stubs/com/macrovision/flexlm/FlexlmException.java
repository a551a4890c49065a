/*
 * Stand-in for the outside FLEXlm licence server client (com.macrovision.flexlm): the error a
 * licence request ends with, as a major and a minor code.
 */
package com.macrovision.flexlm;

public class FlexlmException extends Exception {
    private final int major;
    private final int minor;

    public FlexlmException(int major, int minor, String message) {
        super(message);
        this.major = major;
        this.minor = minor;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
