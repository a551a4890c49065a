package com.borland.security.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * X.509 certificates and chains, on the JDK's CertificateFactory.
 */
public class CertUtil {
    /**
     * Static, so Init changes the certificate type for every later call in this JVM.
     */
    private static String _type = "X.509";

    public static void Init(String type) {
        _type = type;
    }

    /**
     * Looks the factory up again on each call, so a type set by Init takes effect at once.
     */
    private static CertificateFactory factory() throws CertificateException {
        return CertificateFactory.getInstance(_type);
    }

    /**
     * Reads one certificate, DER or PEM; returns null if the bytes are not one.
     */
    public static X509Certificate getX509Certificate(byte[] data) {
        // A null array throws NullPointerException from ByteArrayInputStream, which is outside the
        // catch.
        return getX509Certificate(new ByteArrayInputStream(data));
    }

    public static X509Certificate getX509Certificate(InputStream in) {
        try {
            // Any failure gives null rather than an exception, including a certificate of another
            // type that fails the cast.
            return (X509Certificate) factory().generateCertificate(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the certificates of a PKCS#7 bundle, in order; returns null if the bytes are not one.
     */
    public static List getPKCS7Chain(byte[] data) {
        try {
            CertPath path = factory().generateCertPath(new ByteArrayInputStream(data), "PKCS7");
            // Copied into a new list, because the list that CertPath gives is unmodifiable.
            return new ArrayList(path.getCertificates());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks that the chain is not empty and that each certificate was issued and signed by the
     * one after it.
     */
    public static void checkCertificateChain(X509Certificate[] chain) throws GeneralSecurityException {
        if (chain == null || chain.length == 0) {
            throw new CertificateException("Empty certificate chain");
        }
        // Leaf first: certificate i must be issued by certificate i+1. The last one is checked
        // against nothing, so a one-certificate chain passes.
        for (int i = 0; i + 1 < chain.length; i++) {
            if (!chain[i].getIssuerX500Principal().equals(chain[i + 1].getSubjectX500Principal())) {
                throw new CertificateException("Certificate " + i + " was not issued by certificate " + (i + 1));
            }
            // Throws on a bad signature. The name check runs before it and gives its own message.
            chain[i].verify(chain[i + 1].getPublicKey());
        }
    }

    /**
     * The java.security.cert form of an old javax.security.cert certificate.
     */
    public static X509Certificate convert(javax.security.cert.X509Certificate cert) {
        try {
            // Gives null when the old certificate cannot be encoded or the bytes cannot be parsed
            // again.
            return getX509Certificate(cert.getEncoded());
        } catch (javax.security.cert.CertificateEncodingException e) {
            return null;
        }
    }

    /**
     * The chain of X.509 certificates that a JSSE session gives as certificates.
     */
    public static X509Certificate[] convert(java.security.cert.Certificate[] certs) {
        if (certs == null) {
            return null;
        }
        // arraycopy throws ArrayStoreException if an element is not an X509Certificate. An empty
        // input gives an empty array.
        X509Certificate[] result = new X509Certificate[certs.length];
        System.arraycopy(certs, 0, result, 0, certs.length);
        return result;
    }
}
