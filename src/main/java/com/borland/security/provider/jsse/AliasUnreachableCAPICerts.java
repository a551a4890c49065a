package com.borland.security.provider.jsse;

import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Enumeration;

/**
 * Microsoft CAPI key stores ("Windows-MY", "Windows-ROOT") name their entries after the
 * certificates' friendly names, so two certificates with one name could shadow each other. The
 * JDK's MS-CAPI key store gives each entry an alias of its own; this checks that every alias of
 * the loaded store reaches its certificate, and reports the ones that do not.
 */
public class AliasUnreachableCAPICerts {

    public static boolean isMsCapi(String keyStoreType) {
        // A case-insensitive prefix test, so Windows-MY, Windows-ROOT and any other windows- type
        // count; null never does.
        return keyStoreType != null && keyStoreType.toLowerCase().startsWith("windows-");
    }

    public static void execute(KeyStore ks, VBLogger logger) {
        try {
            for (Enumeration aliases = ks.aliases(); aliases.hasMoreElements();) {
                String alias = (String) aliases.nextElement();
                // Reports only aliases without a certificate; a null logger or WARN switched off
                // makes the check silent.
                if (ks.getCertificate(alias) == null && logger != null && logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    logger.warning(null, "MS-CAPI certificate alias " + alias + " is unreachable");
                }
            }
        } catch (KeyStoreException e) {
            // A key store error ends the scan and is logged, never thrown to the caller.
            if (logger != null && logger.isLoggingAllowed(VBLogLevel.WARN)) {
                logger.warning(null, "Cannot read the MS-CAPI key store: " + e);
            }
        }
    }
}
