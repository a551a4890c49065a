package com.borland.security.csiv2;

import static org.junit.Assert.assertEquals;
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

    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    @Test
    public void callGoesOverSslWithAKeytoolKey() throws Exception {
        TestRealm realm = new TestRealm();
        File wallet = new File(realm.dir, "wallet");
        File trust = new File(realm.dir, "trust");
        wallet.mkdir();
        trust.mkdir();
        String keystore = new File(wallet, "server.p12").getPath();
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=server", "-storetype", "pkcs12",
                "-keystore", keystore, "-storepass", "changeit", "-keypass", "changeit");
        keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", keystore, "-storepass", "changeit",
                "-file", new File(trust, "server.pem").getPath());

        ORB server = TestRealm.orb("vbroker.security.secureTransport", "true",
                                   "vbroker.security.wallet.type", "PKCS12:" + wallet.getPath(),
                                   "vbroker.security.wallet.identity", "server",
                                   "vbroker.security.wallet.password", "changeit");
        ORB client = null;
        ORB stranger = null;
        try {
            String ior = TestRealm.serve(server);
            client = TestRealm.orb("vbroker.security.secureTransport", "true",
                                   "vbroker.security.trustpointsRepository", "Directory:" + trust.getPath());
            assertNotNull(HelloHelper.narrow(client.string_to_object(ior)).sayHello("x"));

            stranger = TestRealm.orb("vbroker.security.secureTransport", "true");
            try {
                HelloHelper.narrow(stranger.string_to_object(ior)).sayHello("x");
                fail("a client that does not trust the server's certificate called it");
            } catch (NO_PERMISSION expected) {
            }
        } finally {
            if (stranger != null)
                stranger.shutdown(false);
            if (client != null)
                client.shutdown(false);
            server.shutdown(false);
        }
    }
}
