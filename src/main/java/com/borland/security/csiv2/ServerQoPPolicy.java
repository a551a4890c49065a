package com.borland.security.csiv2;

/**
 * Local interface IDL:borland.com/csiv2/ServerQoPPolicy:1.0: the server's quality of protection.
 */
public interface ServerQoPPolicy extends org.omg.CORBA.Policy {

    /**
     * The quality-of-protection settings this policy holds.
     */
    ServerQoPConfig config();
}
