/*
 * Wraps a JSSE X509 trust manager around a trust KeyStore and a list of CRLs, and exposes both as
 * an editable trust repository. The constructor loads an optional KeyStore file and passes it to
 * InitTrustManager. When no store is given, InitTrustManager uses the store named by a property or
 * the JRE default files, then keeps the first X509TrustManager from the platform factory.
 * Certificate and CRL edits change _ts and _crls directly, but _tm sees store edits only after
 * refresh. Each chain check applies a per-thread peer authentication policy, the store-backed
 * native manager and the CRLs, and reports rejection through alert logging plus an exception.
 */
package com.borland.security.provider.jsse;

import com.borland.security.util.CertUtil;
import com.mivotro.security.CORBAsec.PeerAuthenticationPolicy;
import com.mivotro.security.trust.TrustRepository;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/*
 *
 *
 *              X509 Trust Manager
 */

public class Visi14X509TrustManager implements javax.net.ssl.X509TrustManager, TrustRepository {

    /**
     * Native manager used for chain checks when the store has entries, and for accepted issuers;
     * getAcceptedIssuers and listRoots call it directly, so it must be set before them.
     */
    private X509TrustManager _tm;

    /**
     * Kept in insertion order with duplicates allowed; listCRLs and isChainTrustedByCRLs cast each
     * element to X509CRL, so entries are expected to be X509CRLs.
     */
    private ArrayList<CRL> _crls = new ArrayList<CRL>();

    /**
     * Store that add, remove and listCertificates edit or read, and that _tm is built from on each
     * InitTrustManager; it can be null when no store could be built.
     */
    private KeyStore _ts;

    protected LoggerObserverImpl _observer;

    /**
     * Source of the javax.net.ssl trust store settings and the CAPI alias switch, read only when
     * InitTrustManager gets a null store.
     */
    private PropertyManager _pm;

    /**
     * Per-thread PeerAuthenticationPolicy holder; isTrusted calls get() on it without a null
     * check, so setPeerAuthModeTLS must run before any trust check.
     */
    private ThreadLocal _mode;

    /**
     * When no trustStore property is set, true lets InitTrustManager fall back to the JRE
     * jssecacerts or cacerts file; false leaves the stream null, giving an empty store.
     */
    private boolean _defaultJSSETrust;

    /**
     * Loads trustKeyStore, if given, with the platform default type and a null password. Each load
     * failure is only alerted and construction always continues into InitTrustManager, which
     * locates a store itself when ks is still null.
     */
    Visi14X509TrustManager(LoggerObserverImpl observer,
                           boolean defaultJSSETrust,
                           String trustKeyStore,
                           PropertyManager pm) {
        _observer = observer;
        _pm = pm;
        _defaultJSSETrust = defaultJSSETrust;
        KeyStore ks = null;
        try {
            if (trustKeyStore != null) {
                FileInputStream fis = new FileInputStream(trustKeyStore);
                ks = KeyStore.getInstance(KeyStore.getDefaultType());
                ks.load(fis, null);
                if (_observer != null
                        && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _observer._logger.debug("Loaded Trusted KeyStore " + trustKeyStore + " successfully.");
                }
            }
        } catch (FileNotFoundException fofe) {
                alert("Trust KeyStore file " + trustKeyStore + " not found.Proceeding with null KeyStore...");
        } catch (SecurityException se) {
                alert("Read Access Denied to Trust KeyStore file " + trustKeyStore);
        } catch (KeyStoreException kse) {
                alert("Trust KeyStore " + trustKeyStore + " could not be initialized, proceeding with default...");
        } catch (java.security.cert.CertificateException ce) {
                alert("One or more certificates in Trust KeyStore " + trustKeyStore + " are invalid,Proceeding with default...");
        } catch (Exception e) {
                alert("Trust KeyStore " + trustKeyStore + " could not be loaded, proceeding with default...");
        }
        // Runs on every construction path, so _tm and _ts are set up here rather than in the try
        // block.
        InitTrustManager(ks);
    }

    /**
     * Replaces the manager used for delegation without touching _ts; a later refresh overwrites it
     * with one built from _ts.
     */
    public void setNativeTrustManager(X509TrustManager x) {
        _tm = x;
    }

    public X509TrustManager getNativeTrustManager() {
        return _tm;
    }

    /**
     * Makes ks the trust store, or, when ks is null, a store located from properties or the JRE,
     * and builds _tm from it through the default TrustManagerFactory. Any exception is only logged
     * at debug level and leaves _tm at its previous value.
     */
    public void InitTrustManager(KeyStore ks) {
        try {

            if (ks == null) {
                if (_observer != null
                        && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                    _observer._logger.info(null, "Initializing Truststore...");
                }
                String trust = null;
                FileInputStream fis = null;
                // Precedence: an explicit javax.net.ssl.trustStore path wins; otherwise the JRE
                // files are tried only when _defaultJSSETrust is set.
                if ((trust = _pm.getString("javax.net.ssl.trustStore", null)) == null) {
                    if (_defaultJSSETrust) {
                        trust = System.getProperty("java.home");
                        if (trust != null) {
                            // For example, a java.home of /opt/jre gives /opt/jre/lib/security/,
                            // so /opt/jre/lib/security/jssecacerts is tried first and cacerts only
                            // if opening that fails.
                            trust += File.separatorChar + "lib" + File.separatorChar + "security" + File.separatorChar;
                            try {
                                fis = new FileInputStream(trust + "jssecacerts");
                                if (_observer != null
                                        && _observer._logger != null
                                        && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                                    _observer._logger.debug("Adding " + trust + "jssecacerts to trust list...");
                                }
                            } catch (Exception fnfe) {
                                try {
                                    fis = new FileInputStream(trust + "cacerts");
                                    if (_observer != null
                                            && _observer._logger != null
                                            && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                                        _observer._logger.debug("Adding " + trust + "cacerts to trust list...");
                                    }
                                } catch (Exception fnf) {
                                    fis = null;
                                }
                            }
                        }
                    }
                } else {
                    //
                    //if defined, use the value specified in the property...
                    //
                    try {
                        fis = new FileInputStream(trust);
                    } catch (Exception e) {
                        // An unopenable configured path is not reported; the stream stays null and
                        // the store ends up empty.
                        fis = null;
                    }
                }
                String trustType = _pm.getString("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
                String passphrase = _pm.getString("javax.net.ssl.trustStorePassword", null);
                ks = KeyStore.getInstance(trustType);
                if (_observer != null
                        && _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _observer._logger.debug("Loading trust file (" + trustType + ") :" + trust);
                }
                // A null fis makes load create an empty store rather than fail, so a missing file
                // leads to zero entries; a null passphrase loads without a password.
                ks.load(fis, passphrase != null ? passphrase.toCharArray() : null);
                ///For Microsoft CAPI stores, force aliases when the fix is enabled...
                if (AliasUnreachableCAPICerts.isMsCapi(trustType) &&
                        _pm.getBoolean("vbroker.security.mscapiAliasFix", false)) {
                        // Runs only for a Microsoft CAPI store type and only when
                        // vbroker.security.mscapiAliasFix is true; the logger passed may be null.
                        AliasUnreachableCAPICerts.execute(ks,
                            _observer != null ? _observer._logger : null);
                }


            }
            TrustManagerFactory tf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            if (tf != null) {
                 tf.init(ks);
            }

            TrustManager[] tm = tf.getTrustManagers();
            if (tm != null) {
                // Only the first X509TrustManager is kept; if the factory returns none, _tm keeps
                // its earlier value.
                for (int i = 0; i < tm.length; i++) {
                    if (tm[i] instanceof X509TrustManager) {
                        if (_observer != null
                                && _observer._logger != null
                                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                            _observer._logger.info(null, "Setting native trust manager (JDK1.4) ...");
                        }
                        _tm = (X509TrustManager) tm[i];
                        break;
                    }
                }
            }

        } catch (Exception e) {
            if (_observer != null
                    && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("Exception", e);
            }
        }
        // Reached even after an exception above, so _ts can end up holding a store that _tm was
        // not built from.
        if (_ts != ks) {
            _ts = ks;
        }
    }

    public void setPeerAuthModeTLS(ThreadLocal mode) {
        _mode = mode;
    }

    /**
     * Null is ignored; a CRL added twice is held, and checked, twice.
     */
    public void add(java.security.cert.CRL crl) {
        if (crl != null) {
            _crls.add(crl);
        }
    }

    /**
     * Removes one occurrence matched by equals, so a CRL added twice needs two removals.
     */
    public void remove(java.security.cert.CRL crl) {
        if (crl != null) {
            if (_crls.contains(crl)) {
                _crls.remove(_crls.indexOf(crl));
            }
        }
    }

    /**
     * Rebuilds _tm from the current _ts so that certificates added or removed since the last init
     * reach the native checks; with a null _ts a store is located afresh from properties.
     */
    public void refresh() {
        InitTrustManager(_ts);
    }

    /**
     * Stores cert as a trusted entry, which affects _tm only after refresh; a null _ts or a store
     * error is only logged at debug level.
     */
    public void add(java.security.cert.Certificate cert) {
        if (cert == null) return;
        try {
            // Reusing an existing alias makes adding the same certificate again overwrite its own
            // entry instead of creating a second one.
            String alias = _ts.getCertificateAlias(cert);
            if (alias == null) {
                if (cert instanceof X509Certificate) {
                    java.security.cert.X509Certificate xcert = (java.security.cert.X509Certificate) cert;
                    byte[] alt = xcert.getExtensionValue("2.5.29.17");
                    if (alt != null) {
                        alias = new String(alt);
                    } else {
                        // Joins the issuer and subject DN names with ':', for example
                        // "CN=Root:CN=Server".
                        alias = xcert.getIssuerDN().getName() + ':' + xcert.getSubjectDN().getName();
                    }
                } else {
                    alias = cert.toString();
                }
            }

            // setCertificateEntry replaces a trusted entry that already has this alias, so two
            // certificates with equal derived aliases leave only the last.
            _ts.setCertificateEntry(alias, cert);
        } catch (Exception e) {
            if (_observer != null
                    && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("Exception", e);
            }
        }
    }

    /**
     * Only certificates already in _ts are deleted; null and unknown certificates are ignored, and
     * errors are logged at debug level.
     */
    public void remove(java.security.cert.Certificate cert) {
        try {
            if (cert != null) {
                String alias = _ts.getCertificateAlias(cert);
                if (alias != null) {
                    _ts.deleteEntry(alias);
                }
            }
        } catch (Exception e) {
            if (_observer != null
                    && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("Exception", e);
            }
        }
    }

    /**
     * Lists trusted-certificate entries only, leaving out key entries. It prints the stack trace
     * and returns null when _ts is null, or when an entry is not an X509Certificate, because
     * toArray then throws ArrayStoreException.
     */
    public X509Certificate[] listCertificates() {
        try {
            Enumeration aliases = _ts.aliases();
            java.util.ArrayList<java.security.cert.Certificate> temp = new java.util.ArrayList<Certificate>();
            while (aliases.hasMoreElements()) {
                String alias = (String) aliases.nextElement();
                if (_ts.isCertificateEntry(alias)) {
                    temp.add(_ts.getCertificate(alias));
                }
            }
            return temp.toArray(new X509Certificate[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *   Returns the self-signed certificates among the accepted issuers
     *   of the native trust manager.
     */
    public X509Certificate[] listRoots() {
        // Reads from _tm, not _ts, so store edits show up here only after refresh.
        java.security.cert.X509Certificate[] issuers = _tm.getAcceptedIssuers();
        ArrayList<java.security.cert.X509Certificate> temp = new ArrayList<java.security.cert.X509Certificate>();
        for (int i = 0; i < issuers.length; i++) {
            // Self-signed is judged by equal subject and issuer DNs alone; signatures are not
            // verified.
            if (issuers[i].getSubjectDN().equals(issuers[i].getIssuerDN())) {
                temp.add(issuers[i]);
            }
        }
        return temp.toArray(new java.security.cert.X509Certificate[0]);
    }

    public X509CRL[] listCRLs() {
        return  _crls.toArray(new X509CRL[0]);
    }

    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        return _tm.getAcceptedIssuers();
    }


    /**
     * A CertificateException becomes false. An IllegalArgumentException from an empty chain under
     * a policy that needs certificates still propagates.
     */
    public boolean isClientTrusted(X509Certificate[] certificates) {
        try {
            return isTrusted(certificates, true);
        }
        catch (CertificateException e) {
            return false;
        }
    }

    public boolean isServerTrusted(X509Certificate[] certificates) {
        try {
            return isTrusted(certificates, false);
        }
        catch (CertificateException e) {
            return false;
        }
    }

    /**
     * Entry point JSSE calls during handshakes: rejection is thrown as CertificateException, and a
     * null or empty authType as IllegalArgumentException.
     */
    public void checkClientTrusted(
        java.security.cert.X509Certificate[] chain,
        String authType)
        throws java.security.cert.CertificateException {
        isTrusted(chain, true, authType);
    }

    public void checkServerTrusted(
        java.security.cert.X509Certificate[] chain,
        String authType)
        throws java.security.cert.CertificateException {
        isTrusted(chain, false, authType);
    }

    private void alert(String msg) {
        if (_observer != null
                && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
            _observer._logger.log(VBLogLevel.ALERT, null,  msg, null, null);
        }
    }

    /**
     * Takes the auth type from the leaf key's algorithm, so an RSA key gives "RSA"; a null or
     * empty chain gives "UNKNOWN", which keeps the empty-type check from firing.
     */
    private boolean isTrusted(X509Certificate[] certs, boolean client) throws java.security.cert.CertificateException {
        return isTrusted(certs, client,
                (certs != null && certs.length > 0) ? certs[0].getPublicKey().getAlgorithm() : "UNKNOWN");
    }


    /**
     * Returns true or throws, never returning false. A policy from _mode is applied first. Then,
     * when the store has entries, the native manager checks the chain, and any chain still
     * unrejected at that point is checked against the CRLs.
     */
    private boolean isTrusted(X509Certificate[] certs, boolean client, String authType)
        throws java.security.cert.CertificateException {
        //
        // a null or empty authentication type is rejected
        //

        if (authType == null || authType.length() == 0) {
            throw new IllegalArgumentException("Invaid authentication type: the type is empty!");
        }

        int numEntries = 0;
        if (_ts != null) {
            try {
                // A KeyStore that was never loaded throws here, which rejects the peer.
                numEntries = _ts.size();
            } catch (java.security.KeyStoreException kse) {
                failTrust("Unable to read Trust KeyStore");
            }
        }
        // For example, 0 entries with 2 CRLs starts true; 5 entries starts false, and the native
        // check below must then pass.
        boolean trust = (numEntries == 0) && (_crls.size() > 0);
        //an empty trust store trusts a chain only where CRLs are given to check it.
        //
        PeerAuthenticationPolicy mode = null;
        // With no policy on this thread, the switch is skipped and the store check decides.
        if ((mode = (PeerAuthenticationPolicy) _mode.get()) != null) {
            short peerMode = mode.value();
            if (_observer != null
                    && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("PeerAuthenticationPolicy Found..." + mode);
            }
            if (certs == null || certs.length == 0) {
                //no certs received; only policies 0, 1 and 2 accept that.
                if (!(peerMode == 0
                        || peerMode == 1
                        || peerMode == 2)) {
                    alert("No certificates Received");
                    throw new IllegalArgumentException("Invalid CertChain: No certificates received!");
                }
                // Under those policies an empty chain is accepted with no store or CRL check.
                return true;
            }
            // Values 0, 1 and 3 accept on validity dates and CRLs alone, without consulting _ts or
            // _tm; 4, 2 and any other value go on to the store check.
            switch (peerMode) {
                case 0:
                case 3:
                case 1:
                    try {
                        // The specific cause is only logged by failTrust; the thrown exception
                        // always reads "Not Trusting peer".
                        CertUtil.checkCertificateChain(certs);
                    } catch (CertificateExpiredException ce) {
                        failTrust("Peer Certificate Expired");
                    } catch (CertificateNotYetValidException cnve) {
                        failTrust("Peer Certificate Not Yet valid");
                    } catch (Exception e) {
                        failTrust("Unable to verify peer Certificate chain");
                    }
                    if (!isChainTrustedByCRLs(certs)) {
                        failTrust("Revoked certificate found in chain");
                    }
                    if (_observer != null
                            && _observer._logger != null
                            && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                        _observer._logger.info(null, "Trusting Peer");
                    }
                    return true;
                case 4:
                    // With store entries, policy 4 relies on the native check below.
                    if (numEntries != 0) {
                        break;
                    }
                    // With an empty store, policy 4 accepts on CRLs alone, because trust was
                    // already set true above when CRLs exist.
                    if (!(_crls.size() > 0)) {
                        failTrust("No Trusted certificates or CRLs found for REQUIRE_AND_TRUST");
                    }
                    break;
                default:
            }
        }
        // On rejection the native manager throws its own CertificateException, which passes out
        // unchanged; reaching the next line means it accepted the chain.
        if (_ts != null && numEntries != 0) {
            if (client) {
                _tm.checkClientTrusted(certs, authType);
            } else {
                _tm.checkServerTrusted(certs, authType);
            }
            trust = true;
        }
        // CRLs are checked even after the native manager accepted, so a chain found in the store
        // is still rejected when one of its certificates is revoked.
        boolean chain = trust && isChainTrustedByCRLs(certs);
        if (!chain) {
            alert("Peer Untrusted");
            throw new java.security.cert.CertificateException("Peer Untrusted");
        }
        return chain;
    }

    /**
     * Logs the reason and a generic message, then always throws, so callers never continue past
     * it.
     */
    private void failTrust(String message) throws CertificateException {
        alert(message);
        alert("Not Trusting peer");
        throw new java.security.cert.CertificateException("Not Trusting peer");
    }

    /**
     * True when there are no CRLs or no chain; otherwise every certificate is tested against every
     * CRL, and the first revoked one is alerted and gives false.
     */
    private boolean isChainTrustedByCRLs(X509Certificate[] certs) {
        //no crls present, trust this chain
        if (_crls.size() == 0) {
            return true;
        }
        if (certs == null) {
            return true;
        }
        for (int i = 0; i < certs.length; i++) {
            for (int j = 0; j < _crls.size(); j++) {
                // Every CRL is asked about every certificate, whatever issuer the CRL has.
                if (((X509CRL) _crls.get(j)).isRevoked(certs[i])) {
                    alert(certs[i].getSubjectDN().getName() + " is revoked");
                    return false;
                }
            }
        }
        return true;
    }


}
