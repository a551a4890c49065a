package com.borland.security.spi;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Gives the SSL contexts of a protocol and the key manager, trust manager and random source the
 * security service sets them up with.
 */
public interface SecureSocketsProvider {

    /**
     * An SSL context for the protocol name. NoSuchAlgorithmException is thrown when that protocol
     * is not available.
     */
    SSLContext getInstance(String protocol) throws NoSuchAlgorithmException;

    TrustManager getTrustManager();

    KeyManager getKeyManager();

    SecureRandom getSecureRandom();
}
