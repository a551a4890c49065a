package com.borland.security.shared;

import com.borland.security.Wallet;
import com.mivotro.security.CORBAsec.PeerAuthenticationPolicy;

import java.security.Principal;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

/**
 * The security context as the security service's own parts and tools see it (initial reference
 * "VBSharedSecurityContext"): the public context with its provider, SSL contexts and the settings
 * behind them.
 */
public interface Context extends com.borland.security.Context {

    CallbackHandler getCallbackHandler();

    SecurityServiceProvider getProvider();

    /**
     * The anonymous identity as a principal; getAnonymousSubject gives it as a subject.
     */
    Principal getAnonymous();

    Subject getAnonymousSubject();

    Subject authenticateUser(Wallet wallet);

    Principal import_wallet(Wallet wallet);

    Subject importIdentity(Wallet wallet);

    /**
     * The trust manager, random source and peer policy set here are the settings behind the SSL
     * contexts below.
     */
    void setTrustManager(TrustManager trustManager);

    void setSecureRandom(SecureRandom random);

    void setPeerAuthPolicy(PeerAuthenticationPolicy policy);

    /**
     * The client-side SSL context; getServerSSLContext gives the one that accepts connections.
     */
    SSLContext getSSLContext();

    SSLContext getServerSSLContext();

    void setCallerIdentityCallback(CallerIdentityCallback callback);
}
