/*
 * Holds a keystore alias and key password as a destroyable credential, together with a usage code
 * that toString renders. The constructor rejects a password that the keystore cannot use to read
 * the key. After destroy, the getters return null, and the password array has been zeroed in
 * place.
 */
package com.borland.security.provider;

import java.security.KeyStore;
import java.util.Arrays;

import javax.security.auth.Destroyable;

public class CertificateCredential implements Destroyable {
    private KeyStore _keyStore;
    private String _alias;
    private char[] _keyPassword;
    private short _usage;

    public CertificateCredential(KeyStore keyStore, String alias, char[] keyPassword, short kc_usage) {
        try {
            // Reads the key only to validate the alias and password; any exception from getKey
            // becomes an IllegalArgumentException, and the key itself is discarded.
            keyStore.getKey(alias, keyPassword);
        } catch (Exception ex) {
            throw new IllegalArgumentException("Invalid alias password "+ex.getMessage());
        }
        _keyStore = keyStore;
        _alias = alias;
        // The caller's array is stored as is, so the zero fill in destroy clears that same array.
        _keyPassword = keyPassword;
        _usage = kc_usage;
    }
    
    public KeyStore getKeyStore() {
        return _keyStore;
    }

    public String getAlias() {
        return _alias;
    }

    public char[] getKeyPassword() {
        if (_keyPassword != null) {
            // return copy
            char[] copy = new char[_keyPassword.length];
            System.arraycopy(_keyPassword, 0, copy, 0, _keyPassword.length);
            return copy;
        } else
            return null;
    }
    public short getUsage() {
        return _usage;
    }
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        // Only the usage and alias are shown, never the password.
        sbuf.append("CertificateCredential[" + KeyStoreCredential.getUsageString(_usage) +
                    "] alias = "+_alias);
        return sbuf.toString();
    }

    // Destroyable
    public boolean isDestroyed() {
        // Destruction is judged by the keystore field alone, which destroy always sets to null.
        return (_keyStore == null);
    }

    public void destroy() {
        _keyStore = null;
        _alias = null;
        if (_keyPassword != null) {
            // Zeroes the characters before dropping the reference.
            Arrays.fill(_keyPassword, (char) 0);
            _keyPassword = null;
        }
    }
}
