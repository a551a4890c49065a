package com.borland.security.spi;

import javax.security.auth.login.AppConfigurationEntry;

/**
 * An identity adapter that belongs to an authentication mechanism: it knows the mechanism's OID
 * and makes its targets from names.
 */
public interface MechanismAdapter extends IdentityAdapter {

    String getOid();

    Target getTarget(String name);

    Target getTarget(String name, AppConfigurationEntry[] configuration);

    /**
     * Rebuilds a target from the bytes that Target.getEncodedName gives.
     */
    Target getTarget(byte[] encodedName);
}
