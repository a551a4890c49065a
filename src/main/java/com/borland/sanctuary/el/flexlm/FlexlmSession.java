package com.borland.sanctuary.el.flexlm;

import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.LicenseSession;

/**
 * The FLEXlm session of one networked license: the checkout user and host.
 */
class FlexlmSession extends LicenseSession {
    FlexlmSession(String userName, String hostName) throws FlexlmException {
        // A FlexlmException from the session reaches the caller unchanged.
        super(userName, hostName);
    }
}
