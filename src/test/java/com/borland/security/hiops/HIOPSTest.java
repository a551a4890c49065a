/*
 * Starts a server ORB with the HIOP, security and HIOPS plug-ins and an extra hiops_ts server
 * connection manager that listens over HTTPS with the key keytool created, then has a client ORB
 * that trusts that certificate call the Hello servant through it.
 */
package com.borland.security.hiops;

import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.Test;
import org.omg.CORBA.ORB;

import com.borland.security.core.TestRealm;
import com.mivotro.vbroker.examples.hello.HelloHelper;

/**
 * hiops.Init loaded by the ORB's properties: the server's engine gets an HIOPS (IIOP in HTTPS)
 * listener with the key that keytool made, and a client calls through it.
 */
public class HIOPSTest {

    @Test
    public void callGoesOverHttps() throws Exception {
        TestRealm realm = new TestRealm();
        // Creates the wallet/server.p12 key store and the trust/server.pem certificate used by the
        // two ORBs below.
        realm.keytool();
        // Same plug-in list for both ORBs, replacing the default dynamicLibs from TestRealm.orb.
        String libs = "com.mivotro.vbroker.HIOP.Init,com.borland.security.core.Init,com.borland.security.hiops.Init";
        // Prefix for the settings of the second server connection manager named in
        // vbroker.se.iiop_tp.scms.
        String scm = "vbroker.se.iiop_tp.scm.hiops_ts.";
        // The wallet alias server and password changeit match what keytool wrote; port 0 for the
        // listener and proxy leaves the port choice open, and the thread pool runs from 0 to 10
        // threads.
        ORB server = TestRealm.orb("vbroker.orb.dynamicLibs", libs,
                                   "vbroker.security.secureTransport", "true",
                                   "vbroker.security.wallet.type", "PKCS12:" + new File(realm.dir, "wallet").getPath(),
                                   "vbroker.security.wallet.identity", "server",
                                   "vbroker.security.wallet.password", "changeit",
                                   "vbroker.se.iiop_tp.scms", "iiop_tp,hiops_ts",
                                   scm + "manager.type", "Socket",
                                   scm + "manager.connectionMax", "0",
                                   scm + "manager.connectionMaxIdle", "0",
                                   scm + "listener.type", "HIOPS",
                                   scm + "listener.port", "0",
                                   scm + "listener.proxyPort", "0",
                                   scm + "dispatcher.type", "ThreadPool",
                                   scm + "dispatcher.threadMin", "0",
                                   scm + "dispatcher.threadMax", "10",
                                   scm + "dispatcher.threadMaxIdle", "300");
        ORB client = null;
        try {
            String ior = TestRealm.serve(server);
            // The client has no wallet of its own; it only trusts the certificates in dir/trust.
            client = TestRealm.orb("vbroker.orb.dynamicLibs", libs,
                                   "vbroker.security.secureTransport", "true",
                                   "vbroker.security.trustpointsRepository", "Directory:" + new File(realm.dir, "trust").getPath());
            // A non-null reply means the call completed over the secured transport.
            assertNotNull(HelloHelper.narrow(client.string_to_object(ior)).sayHello("x"));
        } finally {
            // Client is null if its ORB failed to start, so only a started one is shut down.
            if (client != null)
                client.shutdown(false);
            server.shutdown(false);
        }
    }
}
