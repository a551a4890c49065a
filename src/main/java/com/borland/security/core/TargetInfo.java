package com.borland.security.core;

import com.borland.security.spi.AuthenticationMechanism;
import com.borland.security.spi.IdentityAdapter;
import com.borland.security.spi.Target;

/**
 * What a login realm is made of: its name, the names of its mechanism and identity adapter from
 * the login configuration, and the mechanism, adapter and target they resolve to.
 */
public class TargetInfo {
    public String realm;
    public String mechanismName;
    public String adapterName;
    /**
     * Resolved from the names above; these stay null until something sets them.
     */
    public AuthenticationMechanism mechanism;
    public IdentityAdapter adapter;
    public Target target;
}
