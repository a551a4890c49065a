/*
 * Checks TLS in the ORB's security layer in two ways: that a server identity kept in a PKCS#12
 * wallet is reachable only by a client holding a matching trust point, and that one key manager
 * keeps the server alias it chose even while a client handshake on another thread picks an alias
 * from a different keystore. Both tests call realm.keytool() first, and the wallet, trust and
 * server.p12 paths they then read all lie under realm.dir.
 */
package com.borland.security.csiv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;

import com.borland.security.Context;
import com.borland.security.core.TestRealm;
import com.borland.security.provider.CertificateWallet;
import com.borland.security.provider.jsse.Visi14X509KeyManager;
import com.borland.security.shared.Current;
import com.mivotro.vbroker.properties.PropertyManager;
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
        // Must run before the server ORB is built, because the wallet type property below points
        // into realm.dir.
        realm.keytool();
        // The wallet type value joins a format and a directory with a colon, here PKCS12 and
        // realm.dir/wallet; identity picks the entry named server and the password opens it, the
        // same changeit the second test uses for server.p12.
        ORB server = TestRealm.orb("vbroker.security.secureTransport", "true",
                                   "vbroker.security.wallet.type", "PKCS12:" + new File(realm.dir, "wallet").getPath(),
                                   "vbroker.security.wallet.identity", "server",
                                   "vbroker.security.wallet.password", "changeit");
        // The three client ORBs start as null so the finally block shuts down only those created
        // before a failure.
        ORB client = null;
        ORB stranger = null;
        ORB blind = null;
        try {
            // The stringified reference that serve returns is the one target all three clients
            // call.
            String ior = TestRealm.serve(server);
            // This client can verify the server because its trust points repository is the trust
            // directory under realm.dir, again given as a kind and a path joined by a colon.
            client = TestRealm.orb("vbroker.security.secureTransport", "true",
                                   "vbroker.security.trustpointsRepository", "Directory:" + new File(realm.dir, "trust").getPath());
            assertNotNull(HelloHelper.narrow(client.string_to_object(ior)).sayHello("x"));

            // Secure transport is on but no trust source is given, so the call must end in
            // NO_PERMISSION rather than a reply.
            stranger = TestRealm.orb("vbroker.security.secureTransport", "true");
            try {
                HelloHelper.narrow(stranger.string_to_object(ior)).sayHello("x");
                // Reached only if the call returned, which would mean the server's certificate was
                // accepted without any trust point.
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
            // The clients are shut down first and the server last, after every ORB that may still
            // hold a connection to it.
            if (blind != null)
                blind.shutdown(false);
            if (stranger != null)
                stranger.shutdown(false);
            if (client != null)
                client.shutdown(false);
            server.shutdown(false);
        }
    }

    /**
     * The server and client identities sit in different keystores: a server handshake that chose
     * its alias still finds its key after a client handshake on another thread chose its own.
     */
    @Test
    public void serverKeyIsFoundWhileAClientHandshakeSwitchesKeystores() throws Exception {
        TestRealm realm = new TestRealm();
        realm.keytool();
        // A plain ORB is enough here: the test calls the key manager directly and no handshake
        // crosses the wire.
        ORB orb = TestRealm.orb();
        // Each executor runs its calls on one fixed thread, so the server alias choice and the
        // later getPrivateKey share a thread while the client choice runs on a different one.
        ExecutorService server = Executors.newSingleThreadExecutor();
        ExecutorService client = Executors.newSingleThreadExecutor();
        try {
            char[] pwd = "changeit".toCharArray();
            KeyStore serverKs = KeyStore.getInstance("PKCS12");
            serverKs.load(new FileInputStream(new File(realm.dir, "wallet/server.p12")), pwd);
            KeyStore clientKs = KeyStore.getInstance("PKCS12");
            // Loading with null streams creates an empty keystore that the client entry is written
            // into.
            clientKs.load(null, null);
            // The client entry reuses the server's key and chain under the alias client, so the
            // two keystores differ in alias and the test needs no second key pair.
            clientKs.setKeyEntry("client", serverKs.getKey("server", pwd), pwd, serverKs.getCertificateChain("server"));
            Context context = (Context) orb.resolve_initial_references("VBSharedSecurityContext");
            CertificateWallet serverWallet = new CertificateWallet(serverKs, pwd);
            // The usage tags tell the two wallets apart once both are logged in to the same shared
            // context: one is for server handshakes, the other for client ones.
            serverWallet.setUsage(CertificateWallet.SERVER);
            context.login(serverWallet);
            CertificateWallet clientWallet = new CertificateWallet(clientKs, pwd);
            clientWallet.setUsage(CertificateWallet.CLIENT);
            context.login(clientWallet);
            // The key manager is built from the security current, the context holding both wallets
            // and the property manager; the null argument is passed as is.
            final Visi14X509KeyManager km = new Visi14X509KeyManager(
                (Current) orb.resolve_initial_references("VBSharedSecurityCurrent"), context, null,
                (PropertyManager) orb.resolve_initial_references("VBPropertyManager"));

            // The order is part of the check: the server alias is chosen first, then the client
            // alias on the other thread, and only then is the server key fetched back on the
            // server thread, where it must still be found.
            assertEquals("server", server.submit(() -> km.chooseServerAlias("RSA", null, null)).get());
            assertEquals("client", client.submit(() -> km.chooseClientAlias(new String[] {"RSA"}, null, null)).get());
            assertNotNull(server.submit(() -> km.getPrivateKey("server")).get());
        } finally {
            // Both executors are shut down before the ORB, so no thread outlives it.
            server.shutdown();
            client.shutdown();
            orb.shutdown(false);
        }
    }
}
