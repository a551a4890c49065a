/*
 * Bundles a certificate chain with its private key, key password and usage, so that they can be
 * turned into a KeyStore and placed into a JAAS Subject. Each constructor takes the material in a
 * different form: encoded certificate bytes, parsed certificates, a loaded KeyStore, PKCS#12 bytes
 * or a keystore file name. Constructors given certificates check the chain through CertUtil and
 * report failures as BAD_PARAM. getKeyStore builds the KeyStore lazily from whichever fields were
 * set and caches it. populateSubject then uses that store to replace the Subject's certificate
 * credentials of the same usage.
 */
package com.borland.security.provider;

import com.borland.security.Wallet;
import com.borland.security.util.CertUtil;
import com.borland.security.util.KeyUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.Serializable;
import java.security.AccessController;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PrivilegedAction;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

import org.omg.CORBA.BAD_PARAM;

/**
 * Holds PrivateKey, Certificate chain, and the target the user asks for the login to be used
 *
 */
public class CertificateWallet implements com.borland.security.Wallet, Serializable {

    private X509Certificate[] _certs;
    private byte[] _p12bytes; // stored in pkcs12 format
    private byte[] _encodedKey;
    private char[] _pass; // password used with key
    private char[] _filePassword; // password used to access KeyStore
    private PrivateKey _key;
    private String _alias; // alias for PrivateKey
    private String _fileName;
    private KeyStore _ks;
    /**
     * Extension identifier whose raw value, when the first certificate carries it, becomes the
     * alias in the chain-only constructor.
     */
    private String SUBJECT_ALIAS_OID = "2.5.29.17";
    public static final short ALL = 2; //default target
    public static final short SERVER = 1;
    public static final short CLIENT = 0;

    /**
     * Read by getTarget and populateSubject; it stays ALL unless a constructor with a target or
     * setUsage changes it.
     */
    private short _usage = ALL;

    private boolean _destroyed = false;

    /**
     * Formats and parses each encoded certificate and checks the chain, then tries to decrypt the
     * key as encrypted PKCS#8 with pass. If decryption yields null, the raw key bytes are kept in
     * _encodedKey for getKeyStore. formatCert rewrites the caller's certs array in place. A null
     * pass leaves _pass null; otherwise a private copy is kept, so the caller may clear its own
     * array.
     */
    public CertificateWallet(String alias, byte[][] certs, byte[] key, char[] pass) {
        _fileName = null;
        _filePassword = null;
        _pass = null;

        X509Certificate[] c509 = new X509Certificate[certs.length];

        if (alias == null) {
            alias = "";
        }
        _alias = alias;

	    // read certs and key
        for (int i = 0; i < certs.length; i++) {
            certs[i] = formatCert(certs[i]);
            c509[i] = CertUtil.getX509Certificate(certs[i]);

            // A null from the parser means the bytes were not a certificate, and the index in the
            // message points at the bad element.
            if (c509[i] == null) {
                throw new BAD_PARAM("Invalid certificate @" + i);
            }
        }
        try {
            CertUtil.checkCertificateChain(c509);

            _certs = c509;
            PrivateKey thekey = KeyUtil.decryptPKCS8EncryptedPrivateKey(key, pass);

            if (thekey != null) {
                _key = thekey;
            } else {
                // -- @todo: what about PEM key
                _encodedKey = key;
            }
        }
        catch (Exception e) {
            // Any failure of the chain check or of the key decryption surfaces as BAD_PARAM
            // carrying the original exception text.
            throw new BAD_PARAM(e.toString());
        }
        if (pass != null) {
            _pass = new char[pass.length];
            System.arraycopy(pass, 0, _pass, 0, pass.length);
        }
    }

    /**
     * Same flow as the byte-array constructor but without the parsing step; _pass is always
     * non-null after this constructor.
     */
    public CertificateWallet(String alias, X509Certificate[] c509, byte[] key,
                             char[] pass) {
        _fileName = null;
        _filePassword = null;
        _pass = null;

        if (alias == null) {
            alias = "";
        }
        _alias = alias;

	    // read certs and key
        try {
            CertUtil.checkCertificateChain(c509);

            _certs = c509;
            PrivateKey thekey = KeyUtil.decryptPKCS8EncryptedPrivateKey(key, pass);
            if (thekey != null) {
                _key = thekey;
            } else {
                // -- @todo: what about PEM key
                _encodedKey = key;
            }
        }
        catch (Exception e) {
            throw new BAD_PARAM(e.toString());
        }

        if (pass != null && pass.length > 0) {
            _pass = new char[pass.length];
            System.arraycopy(pass, 0, _pass, 0, pass.length);
        } else { // default password
            _pass = new char[] {'b', '0', 'r', 'l', 'a', 'n', 'd'};
        }
    }

    /**
     * Any usage other than SERVER or CLIENT, including arbitrary values passed to setUsage, maps
     * to the ALL target.
     */
    public String getTarget() {

        switch (_usage) {
        case SERVER:
            return "Certificate#SERVER";
        case CLIENT:
            return "Certificate#CLIENT";
        default:
            return "Certificate#ALL";
        }
    }

    /**
     * Wraps an already loaded KeyStore and takes as alias the first key entry whose key can be
     * recovered with pass; the key is only probed, not kept. An UnrecoverableKeyException moves on
     * to the next alias. Any other error aborts, including the BAD_PARAM raised inside the loop,
     * which the outer catch rewraps. pass is kept by reference, so destroy zeroes the caller's
     * array.
     */
    public CertificateWallet(KeyStore ks, char[] pass) {
        _ks = ks;
        _pass = pass;
        try {
             Enumeration e = _ks.aliases();
             while (e.hasMoreElements()) {
                try {
                    _alias = (String) e.nextElement();
                    if (_ks.isKeyEntry(_alias)) {
                        _ks.getKey(_alias, _pass);
                        return;
                    }
                }
                catch (UnrecoverableKeyException u) {
                    // keep cycling
                }
                catch (Exception e2) {
                    throw new BAD_PARAM(e2.toString());
                }
             }
        }
        catch (Exception k) {
            throw new BAD_PARAM(k.toString());
        }
        // Reached when no alias is a key entry or none of the key entries accepts pass.
        throw new BAD_PARAM("Password does not match any Key");
    }

    /**
     * Takes an already decoded key; only the chain is checked, and both pk and pass are kept by
     * reference.
     */
    public CertificateWallet(String alias, X509Certificate[] cert,
                             PrivateKey pk, char[] pass) {
        _fileName = null;
        _filePassword = null;

        if (alias == null) {
            alias = "";
        }
        _alias = alias;

        _certs = cert;

        try {
            CertUtil.checkCertificateChain(cert);
        }
        catch (Exception e) {
            throw new BAD_PARAM(e.toString());
        }
        _key = pk;
        _pass = pass;
    }

    /**
     * Create the CertificateWallet from the X509Certificate[] chain
     * The cert  --must be validated prior to this call--.
     * No private key, hence limited usefullness
     */
    public CertificateWallet(X509Certificate[] cert) {

        // A null chain is accepted and leaves the wallet with no certificates and no alias.
        _certs = cert;
        if (_certs != null) {
            try {
                CertUtil.checkCertificateChain(cert);
            }
            catch (Exception e) {
                throw new BAD_PARAM(e.toString());
            }

            // check alias
            byte alg[] = cert[0].getExtensionValue(SUBJECT_ALIAS_OID);
            // The raw extension bytes, not a decoded value, become the alias; without the
            // extension the first certificate's subject DN string is used.
            if (alg != null) {
                _alias = new String(alg);
            } else {
                _alias = cert[0].getSubjectDN().getName();
            }

        }

    }

    /**
     * Loads the PKCS#12 bytes into _ks straight away, so getKeyStore returns this store. Only the
     * first key entry is used, and a store without one returns quietly with alias and chain left
     * null. Non-X509 certificates in the entry's chain are dropped before the chain check. The
     * BAD_PARAMs thrown inside are caught by the outer handler and rewrapped with their text.
     */
    public CertificateWallet(byte[] p12bytes, char[] password) {
        _p12bytes = p12bytes;
        _pass = password;
        try {
            _ks = KeyStore.getInstance("pkcs12");
            _ks.load(new ByteArrayInputStream(_p12bytes), _pass);
            Enumeration e = _ks.aliases();
            String keyAlias = null;
            while (e.hasMoreElements()) {
               String next = (String) e.nextElement();
               if (_ks.isKeyEntry(next)) {
                   keyAlias = next;
                   break;
               }
            }
            // no key entry in the store
            if (keyAlias == null) {
                return;
            }
            _alias = keyAlias;

            Certificate [] cert = _ks.getCertificateChain(_alias);
            ArrayList holder = new ArrayList();
            for (int i = 0; i < cert.length; i++) {
                if (cert[i] instanceof X509Certificate) {
                    holder.add(cert[i]);
                }
            }
            if (holder.size() != 0) {
                _certs = (X509Certificate[]) holder.toArray(new X509Certificate[0]);
            } else {
                throw new BAD_PARAM("No X509Certificates Found");
            }
            try {
                CertUtil.checkCertificateChain(_certs);
            }catch ( Exception err ) {
                throw new BAD_PARAM(err.toString());
            }
        }
        catch (Exception k) {
            throw new BAD_PARAM(k.toString());
        }
    }

    /**
     * Only records the file location and passwords; nothing is read until getKeyStore loads the
     * file. When no key password is given, the file password doubles as the key password.
     */
    public CertificateWallet(String fileName, char[] filePassword,
                              String alias, char[] pass) {
        _fileName = fileName;
        _alias = alias;
        _filePassword = filePassword;
        _pass = pass;

        if (_pass == null) {
            _pass = filePassword;
        }
    }

    /**
     * Same as the four-argument file constructor, but also sets the usage read by getTarget and
     * populateSubject.
     */
    public CertificateWallet(String fileName, char[] filePassword, String alias,
                             char[] pass, short target) {
        _fileName = fileName;
        _alias = alias;
        _filePassword = filePassword;
        _pass = pass;

        if (_pass == null) {
            _pass = filePassword;
        }
        _usage = target;
    }

    public void setUsage( short key ) {
        _usage = key;
    }

    public short getUsage( ) {
        return _usage;
    }

    /**
     * When getKeyStore returns null (certificate chain only), just the principals are added.
     * Otherwise, existing certificate credentials of the same usage are removed first. A
     * file-backed wallet then adds a KeyStoreCredential, and the adapter adds the principal and
     * credentials from the store under _alias and _pass. Any failure is reported as
     * IllegalArgumentException.
     */
    public void populateSubject(javax.security.auth.Subject subject) {
        try {
            KeyStore ks = getKeyStore();
            if (ks == null) {  // no key material, only the certificate chain
                X509CertificateAdapter.populatePrincipals(subject, _certs);
                return;
            }

            // a file based keystore is also registered as a KeyStoreCredential
            KeyStoreCredential kc =  null;
            if (_fileName != null) {
                kc = new KeyStoreCredential(_fileName, _filePassword, _alias, _pass);
                kc.setUsage(_usage);
            }
            // Flushing runs before the add so that the credential added next cannot be removed by
            // it.
            flushIdentityCopies(subject, _usage);
            if (kc != null) {
                getPrivateCredentials(subject, null).add(kc);
            }
            X509CertificateAdapter.populatePrincipalAndCredentials(subject, _alias, _pass, _usage, ks);
        }
        catch (Exception e) {
            throw new IllegalArgumentException("Unable to populateSubject " + e.getMessage());
        }
    }

    /**
     * Removes through the iterator so the Subject's private credential set can be changed during
     * the loop; credentials of other usages stay.
     */
    private static void flushIdentityCopies(javax.security.auth.Subject subj, int usage) {
        // remove existing certificate credentials of the same usage
        Set emptySet = new HashSet();
        Set pcs = subj.getPrivateCredentials();
        Iterator iter = pcs.iterator();
        Object obj = null;
        while (iter.hasNext()) {
            obj = iter.next();
            if ((obj instanceof CertificateCredential) &&
                (((CertificateCredential)obj).getUsage() == usage)) {

                iter.remove();
            }
        }
    }

    String alias() {
        return _alias;
    }

    String getFileName () {
        return _fileName;
    }

    /**
     * Returns a copy, but _pass is null after destroy and after the byte-array constructor without
     * a password, so callers must not reach this then.
     */
    char [] getPassword () {
        return _pass.clone();
    }

    char [] getFilePassword () {

       return (_filePassword != null) ? _filePassword.clone() : null;
    }

    /**
     * Returns the internal array itself, so callers share it with the wallet.
     */
    X509Certificate[] getCertificateChain () {
        return _certs;
    }

    /**
     * Builds the store once and caches it in _ks, and later calls return it unchanged. Sources are
     * tried in a fixed order: keystore file, raw encoded key with chain, decoded key with chain
     * protected by _pass, then PKCS#12 bytes. With only a chain this call returns null, which
     * populateSubject treats as principal-only. A failure clears _ks so the next call starts over.
     */
    KeyStore getKeyStore() {
        try {
            if (_ks != null) {
                return _ks;
            } else {
                _ks = KeyStore.getInstance(KeyStore.getDefaultType());
                // A new KeyStore must be initialised by load before setKeyEntry may be called on
                // it; a null stream gives an empty store.
                _ks.load(null, null); // initialize an empty keystore
            }
            if (_ks != null) {
                if (_fileName != null) {
                    _ks.load(new FileInputStream(_fileName), _filePassword);
                } else if (_encodedKey != null && _certs != null) {
                    _ks.setKeyEntry(_alias, _encodedKey, _certs);
                } else if (_key != null && _certs != null) {
                    _ks.setKeyEntry(_alias, _key, _pass, _certs);
                } else if ( _p12bytes != null ) {
                    // The default keystore type may differ from PKCS#12, in which case a pkcs12
                    // instance is needed to read _p12bytes.
                    if (!_ks.getType().equals("pkcs12")) {
                        _ks = KeyStore.getInstance("pkcs12");
                    }
                    _ks.load(new ByteArrayInputStream(_p12bytes), _pass);
                }else if ( _certs != null) {
                    return null;
                }
            }
            return _ks;
        } catch (Exception ksex) {
            _ks = null;
            // log the exception
            ksex.printStackTrace();
            throw new IllegalArgumentException ("Could not create keystore" + ksex.getMessage());
        }
    }



    /**
     * Only the password is zeroed; keys, certificates and the cached store remain. Where _pass
     * shares the caller's array, that array is zeroed as well.
     */
    public void destroy() {
        if (_pass != null) {
            Arrays.fill(_pass, (char) 0);
            _pass = null;
        }
        _destroyed = true;
    }

    public boolean isDestroyed() {
        return _destroyed;
    }


    /**
     * Reads the Subject's private credentials inside doPrivileged, so only this class's
     * permissions are checked; a null clazz selects the whole set.
     */
    private Set getPrivateCredentials(final javax.security.auth.Subject subject,
                                           final Class clazz) {
        return (Set)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                if (clazz != null)
                    return (subject.getPrivateCredentials(clazz));
                else
                    return (subject.getPrivateCredentials());
            }
        });
    }

    /**
     * Input longer than five bytes whose first three bytes are all not '-' is returned as is.
     * Otherwise it is handled as text and gets a trailing newline if it lacks one. For example, a
     * PEM block ending in "-----END CERTIFICATE-----" with no final newline gets one appended.
     */
    private static byte [] formatCert(byte [] cert) {
        if(cert==null) return cert;

        if(cert.length>5 &&
           cert[0]!='-' && cert[1]!='-' && cert[2]!='-')
            return(cert);

        if(cert[cert.length-1]=='\n') return cert;
        String got=new String(cert)+"\n";
        return got.getBytes();
    }

}
