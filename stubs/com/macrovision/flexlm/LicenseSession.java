/*
 * Stand-in for the outside FLEXlm licence server client: the session (a user and host) a licence
 * is requested in; it never holds a connection to a licence server.
 */
package com.macrovision.flexlm;

public class LicenseSession {
    private int status = 0;

    public LicenseSession(String user, String host) throws FlexlmException {
    }

    /**
     * 0 while the session holds a connection to a licence server; this stand-in never has one.
     */
    public int getStatus() {
        return status;
    }

    void lost() {
        status = -15;
    }
}
