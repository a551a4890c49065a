package com.mivotro.security.trust;

import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * The trusted certificates and revocation lists a trust manager decides with, which can be added
 * to, removed from and read again from their store.
 */
public interface TrustRepository {

    /**
     * Certificates and CRLs have separate add and remove overloads; Java picks one by the
     * argument's declared type.
     */
    void add(Certificate cert);

    void remove(Certificate cert);

    void add(CRL crl);

    void remove(CRL crl);

    void refresh();

    X509Certificate[] listCertificates();

    X509Certificate[] listRoots();

    /**
     * Sets the thread-local peer authentication policy the repository decides TLS peers with.
     */
    void setPeerAuthModeTLS(ThreadLocal mode);
}
