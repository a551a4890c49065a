package com.borland.security.shared;

import com.borland.security.spi.SecureSocketsProvider;

import org.omg.PortableInterceptor.ORBInitInfo;

/**
 * The provider of the security service that the ORB plug-in loads: it takes part in ORB
 * initialization and gives the identity services, the secure sockets and the authorization
 * domains.
 */
public interface SecurityServiceProvider {

    /**
     * The three steps of ORB initialization, each given the ORBInitInfo of the ORB being set up.
     */
    void pre_init(ORBInitInfo info);

    void complete_init(ORBInitInfo info);

    void post_init(ORBInitInfo info);

    IdentityServicesProvider getIdentityServicesProvider();

    SecureSocketsProvider getSecureSocketsProvider();

    /**
     * Returns the authorization domain registered under the given name.
     */
    AuthorizationDomain getAuthorizationDomain(String domainName);
}
