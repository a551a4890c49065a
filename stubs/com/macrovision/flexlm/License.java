/*
 * Stand-in for the outside FLEXlm licence server client. No licence server can be had, so every
 * checkout is refused as if the server could not be reached; no licence is ever granted.
 */
package com.macrovision.flexlm;

import java.io.File;

public class License {
    private final String location;
    private final LicenseSession session;

    /**
     * @param location a licence file path, or port@host of a licence server
     */
    public License(FeatureSpecifier feature, String location, LicenseCallbacks callbacks, LicenseSession session)
            throws FlexlmException {
        this.location = location;
        this.session = session;
    }

    /**
     * A checkout is never queued, as it is refused at once.
     */
    public void setQueueMode(int mode) {
    }

    /**
     * Always refuses: a licence file's content is not read (its signature cannot be checked
     * without the vendor's keys), and a server location is never reached.
     */
    public boolean checkout(int count) throws FlexlmException {
        session.lost();
        if (location != null && location.indexOf('@') < 0) {
            if (!new File(location).exists()) {
                throw new FlexlmException(-1, 0, "Cannot find license file");
            }
            throw new FlexlmException(-8, 0, "Invalid license key (inconsistent license key)");
        }
        throw new FlexlmException(-15, 0, "Cannot connect to license server");
    }

    public void checkin() throws FlexlmException {
    }
}
