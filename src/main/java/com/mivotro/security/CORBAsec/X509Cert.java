package com.mivotro.security.CORBAsec;

import org.omg.CORBA.IntHolder;

/**
 * The value type IDL:mivotro.com/CORBAsec/X509Cert:1.0: an X.509 certificate as the security
 * current hands it out.
 */
public interface X509Cert extends org.omg.CORBA.portable.ValueBase {

    String getSubjectDN();

    String getIssuerDN();

    byte[] getSignatureAlgorithm();

    byte[] getDER();

    byte[] getSerialNumber();

    byte[] getHash(HashAlgorithm algorithm);

    X509CertExtension[] getExtensions();

    boolean isValid(IntHolder time);

    int startDate();

    int endDate();

    /**
     * This overload does not replace Object.equals(Object), which collections and hashing use.
     */
    boolean equals(X509Cert other);

    boolean isTrustpoint();
}
