package com.mivotro.security.CORBAsec;

/**
 * The policy IDL:mivotro.com/CORBAsec/PeerAuthenticationPolicy:1.0: how far the peer of an SSL
 * connection must authenticate, from 0 (none) to 4 (require and trust).
 */
public interface PeerAuthenticationPolicy extends org.omg.CORBA.Policy {

    /**
     * The peer authentication level, from 0 to 4 as described above.
     */
    short value();
}
