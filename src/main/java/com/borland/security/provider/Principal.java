package com.borland.security.provider;

import com.borland.security.provider.authn.VisiPrincipal;
import com.borland.security.spi.Target;

/**
 * A principal of the security service: its target and its encoded form, besides its attributes
 * by name.
 */
public interface Principal extends VisiPrincipal {

    /**
     * The Target this principal belongs to.
     */
    Target getTarget();

    /**
     * The principal in encoded byte form.
     */
    byte[] getEncoded();
}
