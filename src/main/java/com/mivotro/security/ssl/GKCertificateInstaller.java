package com.mivotro.security.ssl;

import com.mivotro.vbroker.gatekeeper.ssl.CertificateInstaller;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

/**
 * Installs the gatekeeper's SSL wallet. The gatekeeper's SSL package is loaded before the
 * security service initializes, so the wallet is handed on as the security service's own wallet
 * settings (vbroker.security.wallet.type, .identity, .password: PKCS12:dir, Directory:dir or
 * none), with which it logs in when it starts.
 */
public class GKCertificateInstaller implements CertificateInstaller {
    private final PropertyManager _pm;

    public GKCertificateInstaller(ORB orb) {
        // The ORB must be a com.mivotro.vbroker.orb.ORB, or this throws ClassCastException.
        _pm = ((com.mivotro.vbroker.orb.ORB) orb).getPropertyManager();
    }

    public void installWallet(String type, String identity, String password) {
        set("vbroker.security.wallet.type", type);
        set("vbroker.security.wallet.identity", identity);
        set("vbroker.security.wallet.password", password);
    }

    private void set(String name, String value) {
        // A null value leaves any existing setting untouched.
        if (value == null)
            return;
        try {
            // BAD_PARAM from addProperty is taken to mean the property is already there, and
            // setProperty then overwrites it.
            _pm.addProperty(name, value);
        } catch (BAD_PARAM exists) {
            _pm.setProperty(name, value);
        }
    }
}
