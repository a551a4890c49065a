package com.borland.security.provider.authn;

import java.util.Map;

/**
 * A principal that carries attributes by name (such as the parts of a distinguished name), which
 * become the DN attributes of its privileges.
 */
public interface VisiPrincipal extends java.security.Principal {

    /**
     * Keys are attribute names; it is a raw Map, so callers cast its entries.
     */
    Map getAsMap();
}
