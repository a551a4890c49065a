package com.mivotro.vbroker.gatekeeper.security;

/**
*   An access controller of the gatekeeper, set up from the settings under its prefix
*   (vbroker.gatekeeper.security.acl.NAME.).
*/
public interface AccessController {
    /**
     * The prefix ends in a dot, so setting names can be appended to it directly.
     */
    void init(org.omg.CORBA.ORB orb, String prefix);
}
