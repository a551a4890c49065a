package com.mivotro.security.trust;

import com.mivotro.security.CORBAsec.X509Cert;

/**
 * The local interface IDL:mivotro.com/trust/Trustpoints:1.0: the trusted certificates of the
 * ORB, which an application can add to and list.
 */
public interface Trustpoints {

    /**
     * Each inner byte array is one trustpoint, so one call can add several.
     */
    void addLocalTrustpoints(byte[][] trustpoints);

    void addLocalCRL(byte[][] crls);

    X509Cert[] list();

    X509Cert[] listRoots();

    void refresh();
}
