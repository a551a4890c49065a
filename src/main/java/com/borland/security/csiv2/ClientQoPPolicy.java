package com.borland.security.csiv2;

/**
 * Local interface IDL:borland.com/csiv2/ClientQoPPolicy:1.0: the client's quality of protection.
 */
public interface ClientQoPPolicy extends org.omg.CORBA.Policy {

    /**
     * Returns the transport and trust-in-target settings this client policy holds.
     */
    ClientQoPConfig config();
}
