/*
 * Stand-in for the outside FLEXlm licence server client: the user and host a licence is
 * requested for.
 */
package com.macrovision.flexlm;

public class LicenseSession {
    private final String user;
    private final String host;
    private int status = 0;

    public LicenseSession(String user, String host) throws FlexlmException {
        this.user = user;
        this.host = host;
    }

    public String getUser() {
        return user;
    }

    public String getHost() {
        return host;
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
