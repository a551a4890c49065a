/*
 * Declares the operations of an ORB's security context. Logins take credentials in several forms,
 * and logouts can be for all realms or for one. Callers can look up the Principal or Subject of a
 * realm, keep run-as identities by alias, create or read password-protected vault streams, and
 * query or set the SSL cipher suites.
 */
package com.borland.security;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Principal;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

/**
 * The security context of an ORB (initial reference "VBSecurityContext"): logs identities in and
 * out of realms, keeps run-as identities, reads and writes vaults, and gives the SSL settings.
 */
public interface Context {

    /**
     * The overloads differ only in where the credentials come from: the default login, a callback
     * handler, a named realm, one or more wallets, or a vault stream with its password.
     */
    void login();

    void login(CallbackHandler handler);

    void login(String realm);

    void login(String realm, CallbackHandler handler);

    void login(Wallet wallet);

    void login(Wallet[] wallets);

    void login(Wallet[] sharedSecrets, boolean isClient);

    void login(InputStream vault, byte[] password);

    void loadVault(InputStream vault, byte[] password);

    void generateVault(OutputStream output, byte[] password);

    void logout();

    void logout(String realm);

    void setCallbackHandler(CallbackHandler handler);

    Principal getPrincipal(String realm);

    Subject getSubject(String realm);

    Principal authenticate(Wallet wallet);

    void addRunAsIdentity(String alias, Wallet wallet);

    Subject getRunAsIdentity(String alias);

    void removeRunAsIdentity(String alias);

    List listRunAsIdentities();

    SSLSession getPeerSession(org.omg.CORBA.Object objref);

    SecureRandom getSecureRandom();

    TrustManager getTrustManager();

    String[] listAvailableCipherSuites();

    void enableCipherSuites(String[] suites);

    String[] getEnabledCipherSuites();
}
