package com.borland.security.csiv2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;

import com.borland.security.core.TestRealm;
import com.mivotro.vbroker.examples.hello.HelloHelper;

/**
 * With SSL on, the server listens with the key and certificate that keytool made (a PKCS#12
 * wallet) and requires SSL: a client that trusts the certificate calls it, one that doesn't is
 * refused.
 */
public class SSLTest {

    @Test
    public void callGoesOverSslWithAKeytoolKey() throws Exception {
        TestRealm realm = new TestRealm();
        realm.keytool();
        ORB server = TestRealm.orb("vbroker.security.secureTransport", "true",
                                   "vbroker.security.wallet.type", "PKCS12:" + new File(realm.dir, "wallet").getPath(),
                                   "vbroker.security.wallet.identity", "server",
                                   "vbroker.security.wallet.password", "changeit");
        ORB client = null;
        ORB stranger = null;
        ORB blind = null;
        try {
            String ior = TestRealm.serve(server);
            client = TestRealm.orb("vbroker.security.secureTransport", "true",
                                   "vbroker.security.trustpointsRepository", "Directory:" + new File(realm.dir, "trust").getPath());
            assertNotNull(HelloHelper.narrow(client.string_to_object(ior)).sayHello("x"));

            stranger = TestRealm.orb("vbroker.security.secureTransport", "true");
            try {
                HelloHelper.narrow(stranger.string_to_object(ior)).sayHello("x");
                fail("a client that does not trust the server's certificate called it");
            } catch (NO_PERMISSION expected) {
            }

            // a trust store that is missing loads as an empty one, which trusts nobody
            blind = TestRealm.orb("vbroker.security.secureTransport", "true",
                                  "javax.net.ssl.trustStore", new File(realm.dir, "missing.p12").getPath());
            try {
                HelloHelper.narrow(blind.string_to_object(ior)).sayHello("x");
                fail("a client with an empty trust store called the server");
            } catch (NO_PERMISSION expected) {
            }
        } finally {
            if (blind != null)
                blind.shutdown(false);
            if (stranger != null)
                stranger.shutdown(false);
            if (client != null)
                client.shutdown(false);
            server.shutdown(false);
        }
    }
}
