/*
 * Each suite name is sorted by substring tests into anonymous, null-MAC and null-encryption kinds.
 * Each has query asks whether at least one suite is, or is not, of a kind, so hasMAC and
 * hasNullMAC can both be true for a mixed list.
 */
package com.borland.security.util;

import java.util.ArrayList;

/**
 * Tells what a list of JSSE cipher suite names offers: integrity (a MAC), confidentiality (bulk
 * encryption) and anonymous or authenticated key exchange.
 */
public class CipherUtil {
    private String[] _ciphers;

    public CipherUtil(String[] ciphers) {
        // A null list is kept as empty, so every has query then returns false and
        // getNonAnonCiphers returns null.
        _ciphers = ciphers == null ? new String[0] : ciphers;
    }

    private static boolean isAnon(String c) {
        // SSL_NULL_WITH_NULL_NULL matches the second test even though it has no _anon_ part.
        return c.indexOf("_anon_") >= 0 || c.indexOf("_NULL_WITH_") >= 0;
    }

    private static boolean isNullMAC(String c) {
        // SSL_RSA_WITH_NULL_MD5 is null encryption but not null MAC, since it ends in _MD5 rather
        // than _NULL.
        return c.endsWith("_NULL") || c.indexOf("_NULL_WITH_NULL_") >= 0;
    }

    private static boolean isNullEncryption(String c) {
        return c.indexOf("_WITH_NULL_") >= 0;
    }

    /**
     * kind picks the test (0 anonymous, 1 null MAC, 2 null encryption); the loop stops at the
     * first suite whose result equals wanted.
     */
    private boolean any(int kind, boolean wanted) {
        for (int i = 0; i < _ciphers.length; i++) {
            String c = _ciphers[i];
            boolean is = kind == 0 ? isAnon(c) : kind == 1 ? isNullMAC(c) : isNullEncryption(c);
            if (is == wanted) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMAC() {
        return any(1, false);
    }

    public boolean hasNullMAC() {
        return any(1, true);
    }

    public boolean hasEncryption() {
        return any(2, false);
    }

    public boolean hasNullEncryption() {
        return any(2, true);
    }

    public boolean hasAnonCipher() {
        return any(0, true);
    }

    public boolean hasNonAnonCipher() {
        return any(0, false);
    }

    /**
     * The suites with authenticated key exchange, or null if there is none.
     */
    public String[] getNonAnonCiphers() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < _ciphers.length; i++) {
            if (!isAnon(_ciphers[i])) {
                list.add(_ciphers[i]);
            }
        }
        return list.isEmpty() ? null : (String[]) list.toArray(new String[list.size()]);
    }
}
